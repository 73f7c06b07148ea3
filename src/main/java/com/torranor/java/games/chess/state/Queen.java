package com.torranor.java.games.chess.state;

/**
 * A queen: slides along ranks, files and diagonals.
 */
public final class Queen extends Piece {

	/**
	 * Uses the king's eight directions, but slides until blocked.
	 */
	Queen(Player player, int file, int rank, boolean moved) {
		super(player, file, rank, moved, 'q', ANY, true);
	}

	@Override
	Piece moveTo(int file, int rank) {
		return new Queen(player, file, rank, true);
	}
}
