/*
 * Pairs a reached state with its search score; the state is null for the infinite-bound sentinels.
 */
package com.torranor.java.games.chess.bot;

import com.torranor.java.games.chess.state.State;

final class ScoredState {

	public final State state;

	public final double score;

	public ScoredState(State state, double score) {
		this.state = state;
		this.score = score;
	}
}
