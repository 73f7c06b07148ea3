package com.torranor.java.games.chess.bot;

import com.torranor.java.games.chess.state.State;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public final class OpeningBook {

	private Random random;

	private ArrayList moves;

	// Picks a random next state whose text begins one of the book lines.
	public final State pickBookMove(State state) {
		Iterator iterator = state.next().iterator();
		ArrayList candidates = new ArrayList();

		// Move generation stops once the search limit is reached.
		while(!state.searchLimitReached() && iterator.hasNext()) {
			State move = (State)iterator.next();
			Iterator lines = this.moves.iterator();

			while(lines.hasNext()) {
				// A move that begins several book lines is added once per line, so it is drawn
				// more often.
				if(((String)lines.next()).startsWith(move.toString())) {
					candidates.add(move);
				}
			}
		}

		if(candidates.isEmpty()) {
			return null;
		}

		return (State)candidates.get(this.random.nextInt(candidates.size()));
	}
}
