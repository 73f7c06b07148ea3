/*
 * Builds a chess search tree lazily: each node wraps a state and a score, and adds child nodes one
 * at a time from that state's successor iterator until moves run out or the state's search limit
 * is reached.
 */
package com.torranor.java.games.chess.bot;

import com.torranor.java.games.chess.state.State;

import java.util.ArrayList;
import java.util.Iterator;

public class GameTree {

	public final State state;
	public double value = 0.0;
	public final ArrayList<GameTree> children = new ArrayList<>();
	/**
	 * Shared by hasNextChild and getNextChild, so each successor state becomes at most one child.
	 */
	private final Iterator<State> nextMoves;

	protected GameTree(State state) {
		this.state = state;
		nextMoves = state.next().iterator();
	}

	public int size() {
		int size = 1;	// this node
		for (GameTree child : children) {
			size += child.size();	// each child's size
		}
		return size;
	}

	public boolean hasNextChild() {
		if (!state.searchLimitReached() && nextMoves.hasNext()) return true;
		return false;
	}

	public GameTree getNextChild() {
		// Call only after hasNextChild returns true.
		State childState = nextMoves.next();
		GameTree child = new GameTree(childState);
		children.add(child);
		return child;
	}

}
