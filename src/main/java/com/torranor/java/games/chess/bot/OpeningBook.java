package com.torranor.java.games.chess.bot;

import com.torranor.java.games.chess.state.State;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public final class OpeningBook {

	private Random random;

	private ArrayList<String> moves;

	/** Creates an <code>OpeningBook</code> from a text with one book line on each line, e.g. <code>e2e4 e7e5 g1f3</code>. */
	public OpeningBook(InputStream book) {
		moves = new ArrayList<>();
		random = new Random();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(book))) {
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				moves.add(line.trim());
			}
		} catch (IOException ioex) {
			throw new UncheckedIOException(ioex);
		}
	}

	// Picks a random next state whose text begins one of the book lines.
	public final State pickBookMove(State state) {
		Iterator<State> iterator = state.next().iterator();
		ArrayList<State> candidates = new ArrayList<>();

		// Move generation stops once the search limit is reached.
		while(!state.searchLimitReached() && iterator.hasNext()) {
			State move = iterator.next();
			Iterator<String> lines = this.moves.iterator();

			while(lines.hasNext()) {
				// A move that begins several book lines is added once per line, so it is drawn
				// more often.
				if(lines.next().startsWith(move.toString())) {
					candidates.add(move);
				}
			}
		}

		if(candidates.isEmpty()) {
			return null;
		}

		return candidates.get(this.random.nextInt(candidates.size()));
	}
}
