package com.torranor.java.games.chess.bot;

import com.torranor.java.games.chess.state.State;

import java.util.Comparator;

final class PieceCountComparator implements Comparator {

	@Override
	public final int compare(Object o1, Object o2) {
		State a = (State) o1;
		State b = (State) o2;
		// Ascending order, so states with fewer pieces (after captures) sort first.
		return a.board.countPieces() - b.board.countPieces();
	}
}
