/*
 * A sliding piece on the four diagonal steps; each move returns a new Bishop marked as moved.
 */
package com.torranor.java.games.chess.state;

/**
 * A bishop: slides along diagonals.
 */
public final class Bishop extends Piece {

	Bishop(Player player, int file, int rank, boolean moved) {
		super(player, file, rank, moved, 'b', DIAGONAL, true);
	}

	@Override
	Piece moveTo(int file, int rank) {
		return new Bishop(player, file, rank, true);
	}
}
