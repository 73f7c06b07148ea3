package com.torranor.java.games.chess.state;

/**
 * The two sides of a chess game.
 */
public enum Player {
	/**
	 * other() flips between the two; State uses it to hand the move over after each ply.
	 */
	WHITE, BLACK;

	/** Returns the opposing side. */
	public Player other() {
		return this == WHITE ? BLACK : WHITE;
	}
}
