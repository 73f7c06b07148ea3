package com.torranor.java.games.chess.state;

/**
 * A knight: moves by an L-shaped jump.
 */
public final class Knight extends Piece {

	/**
	 * A knight does not slide: each JUMP offset is tried once, and pieces on the way never block
	 * it.
	 */
	Knight(Player player, int file, int rank, boolean moved) {
		super(player, file, rank, moved, 'n', JUMP, false);
	}

	@Override
	Piece moveTo(int file, int rank) {
		return new Knight(player, file, rank, true);
	}
}
