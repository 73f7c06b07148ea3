package com.torranor.java.games.chess.bot;

import com.torranor.java.games.chess.state.Bishop;
import com.torranor.java.games.chess.state.Knight;
import com.torranor.java.games.chess.state.Pawn;
import com.torranor.java.games.chess.state.Piece;
import com.torranor.java.games.chess.state.Player;
import com.torranor.java.games.chess.state.Queen;
import com.torranor.java.games.chess.state.Rook;
import com.torranor.java.games.chess.state.State;

import java.util.Iterator;

/**
 * The MaterialEvaluator calculates the value of the pieces on the specified player's side of the given board. Kings
 * are ignored in the calculation.
 *
 * @see Evaluator
 */
final class MaterialEvaluator extends Evaluator {

	/** Creates a <code>MaterialEvaluator</code>. */
	MaterialEvaluator() {
	}

	@Override
	public final double score(State state, Player player) {
		Piece piece;
		double score = 0;

		Iterator<Piece> iterator = state.board.iterator();
		while (iterator.hasNext()) {
			piece = iterator.next();
			if (piece.player == player) {
				// Pawn 1, knight 3, bishop 3, rook 5, queen 9, so a full starting set is worth 39.
				// The exact class must match, so kings and any other class add 0.
				score +=
					  piece.getClass() == Pawn.class ? 1 :
					  piece.getClass() == Knight.class ? 3 :
					  piece.getClass() == Bishop.class ? 3 :
					  piece.getClass() == Rook.class ? 5 :
					  piece.getClass() == Queen.class ? 9 :
					  0;
			}
		}

		return score;
	}
}
