package com.torranor.java.games.chess.bot;

import com.torranor.java.games.chess.state.Board;
import com.torranor.java.games.chess.state.Pawn;
import com.torranor.java.games.chess.state.Piece;
import com.torranor.java.games.chess.state.Player;
import com.torranor.java.games.chess.state.State;

import java.util.Iterator;

/**
 * The Evaluator class encapsulates a state-evaluation algorithm for a chess player.
 *
 * @see AIBot
 */
public abstract class Evaluator {

	/** An <code>Evaluator</code> that calculates a score based on the materials of each player. */
	public static final Evaluator MATERIAL = new MaterialEvaluator();

	/** An <code>Evaluator</code> that adjusts the material score for the placement of pawns and pieces. */
	public static final Evaluator POSITION = new PositionEvaluator();

	/** Creates an <code>Evaluator</code>. */
	public Evaluator() {
	}

	/**
	 * Assigns a score to the specified <code>State</code> based on the specified <code>Player</code>'s perspective.
	 *
	 * @param state
	 *            The <code>State</code>.
	 * @param player
	 *            The <code>Player</code>'s perspective.
	 *
	 * @return The score.
	 */
	public final double evaluate(State state, Player player) {
		// A mate scores ±1E09, far beyond any material total. A stalemate returns the negated
		// material balance minus 0.25, so being ahead by 3 gives -3.25 and the stronger side
		// avoids the draw.
		if (state.over) {
			if (state.check) {

				// If the current player is the specified player, and
				// they are in checkmate, they have lost.
				if (state.player == player) {
					// state.player is the side to move, and that side is the one mated.
					return -1E09;
				}

				// If the current player is not the specified player, and
				// they are in checkmate, the specified player has won.
				return 1E09;
			}

			// If neither player is in check, and no moves are available,
			// then the game is over with a draw.
			return score(state, player.other()) - score(state, player) - 0.25;
		}

		// Calculate the base score.
		return score(state, player) - score(state, player.other());
	}

	/**
	 * This method should be implemented by concrete subclasses. It should calculate and return the score for the
	 * specified <code>Player</code>.
	 *
	 * @param state
	 *            The <code>State</code>.
	 * @param player
	 *            The <code>Player</code>.
	 *
	 * @return The score.
	 */
	protected abstract double score(State state, Player player);

	/**
	 * Returns whether the specified <code>Player</code> has a pawn on the specified file.
	 *
	 * @param board
	 *            The <code>Board</code>.
	 * @param player
	 *            The <code>Player</code>.
	 * @param file
	 *            The file to check.
	 *
	 * @return <code>true</code> if the specified <code>Player</code> has a pawn on the specified file;
	 *         <code>false</code> otherwise.
	 */
	static final boolean hasPawnOnFile(Board board, Player player, int file) {
		// Scans the whole board, including the pawn the caller is asking about.
		Piece piece;
		Iterator<Piece> iterator = board.iterator();
		while (iterator.hasNext()) {
			if ((piece = iterator.next()) instanceof Pawn && piece.player == player && piece.file == file) {
				return true;
			}
		}
		return false;
	}

}
