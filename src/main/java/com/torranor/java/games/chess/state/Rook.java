package com.torranor.java.games.chess.state;

/**
 * A rook: slides along ranks and files.
 */
public final class Rook extends Piece {

	/**
	 * Slides along STRAIGHT; the moved flag that moveTo sets is what castling checks.
	 */
	Rook(Player player, int file, int rank, boolean moved) {
		super(player, file, rank, moved, 'r', STRAIGHT, true);
	}

	@Override
	Piece moveTo(int file, int rank) {
		return new Rook(player, file, rank, true);
	}
}
