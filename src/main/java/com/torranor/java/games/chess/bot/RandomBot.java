package com.torranor.java.games.chess.bot;

import com.torranor.java.games.chess.state.State;

import java.util.ArrayList;
import java.util.Random;

/**
 * A bot that plays one of the legal moves at random, each equally likely.
 */
public class RandomBot extends Bot {

	private final Random random = new Random();

	/** Creates a <code>RandomBot</code>. */
	public RandomBot() {
		super("Random Bot");
	}

	@Override
	protected State chooseMove(State state) {
		ArrayList<State> moves = new ArrayList<>();
		for (State move : state.next()) {
			moves.add(move);
		}
		// Random.nextInt throws for a bound of 0, so the state must have at least one legal move.
		// Tournament only asks while the game is not over.
		return moves.get(random.nextInt(moves.size()));
	}
}
