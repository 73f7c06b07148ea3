package com.torranor.java.games.chess.bot;

import com.torranor.java.games.chess.state.Bishop;
import com.torranor.java.games.chess.state.Board;
import com.torranor.java.games.chess.state.King;
import com.torranor.java.games.chess.state.Knight;
import com.torranor.java.games.chess.state.Pawn;
import com.torranor.java.games.chess.state.Piece;
import com.torranor.java.games.chess.state.Player;
import com.torranor.java.games.chess.state.Queen;
import com.torranor.java.games.chess.state.State;

import java.util.Iterator;

final class PositionEvaluator extends Evaluator {

	/**
	 * Creates a <code>PositionEvaluator</code>.
	 */
	PositionEvaluator() {
	}

	protected final double score(State state, Player player) {
		Board board = state.board;
		Piece piece;
		// Positional adjustments are small deductions applied to the material score.
		double score = MATERIAL.score(state, player);

		Iterator<Piece> iterator = board.iterator();
		while (iterator.hasNext()) {
			piece = iterator.next();
			if (piece.player == player) {
				Class<?> pieceClass = piece.getClass();
				if (pieceClass == Pawn.class) {
					Pawn pawn = (Pawn) piece;

					int file = pawn.file;
					int rank = pawn.rank;
					if (pawn.player == Player.WHITE) {
						// The forward square is one rank higher for white and one rank lower for
						// black.
						rank += 1;
					} else {
						rank -= 1;
					}

					// Block penalty - Penalize pawns whose forward square is occupied.
					if (Board.isValid(file, rank) && board.getPieceAt(file, rank) != null) {
						score -= 0.1;
					}

					// File penalty - Penalize when the player has a pawn on this pawn's file.
					if (hasPawnOnFile(board, pawn.player, pawn.file)) {
						score -= 0.1;
					}

					// Isolation penalty - Penalize isolated pawns.
					boolean isolated = true;
					// Board.isValid guards the edge files, where only one neighbouring file
					// exists.
					if (Board.isValid(pawn.file - 1, pawn.rank) && hasPawnOnFile(board, pawn.player, pawn.file - 1)) {
						isolated = false;
					}
					if (Board.isValid(pawn.file + 1, pawn.rank) && hasPawnOnFile(board, pawn.player, pawn.file + 1)) {
						isolated = false;
					}
					if (isolated) {
						score -= 0.1;
					}

				} else if (pieceClass == Knight.class || pieceClass == Bishop.class || pieceClass == Queen.class) {

					// Debut penalty - Penalize unmoved knights, bishops,
					// and queen.
					if (!board.hasMoved(piece)) {
						// In the starting position this costs 0.5: two knights, two bishops and
						// the queen.
						score -= 0.1;
					}

				} else if (pieceClass == King.class) {

					// King penalty - Penalize a king that has moved.
					if (board.hasMoved(piece)) {
						// Applied once for any king that has moved, regardless of how far.
						score -= 0.1;
					}
				}
			}
		}

		return score;
	}
}
