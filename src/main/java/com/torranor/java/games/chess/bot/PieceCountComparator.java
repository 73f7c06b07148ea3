/*
 * Orders states by the number of pieces on their boards, fewest first, e.g. 20 before 24.
 */
package com.torranor.java.games.chess.bot;

import com.torranor.java.games.chess.state.State;

import java.util.Comparator;

final class PieceCountComparator implements Comparator<State> {

	@Override
	public final int compare(State a, State b) {
		return a.board.countPieces() - b.board.countPieces();
	}
}
