package com.torranor.java.games.chess.bot;

import com.torranor.java.games.chess.state.State;

/**
 * A chess player that chooses its own moves.
 */
public abstract class Bot {

	/** This bot's name. */
	private final String name;

	/** Creates a bot with the specified name. */
	public Bot(String name) {
		this.name = name;
	}

	/** Returns this bot's move in the specified state: one of the state's legal successors. */
	public final State getMove(State state) {
		// Callers go through this final method, and subclasses supply only chooseMove.
		return chooseMove(state);
	}

	/** Chooses one of the legal successors of the specified state. */
	protected abstract State chooseMove(State state);

	/** Returns this bot's name. */
	@Override
	public String toString() {
		return name;
	}
}
