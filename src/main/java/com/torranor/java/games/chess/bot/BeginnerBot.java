package com.torranor.java.games.chess.bot;

public class BeginnerBot extends AIBot {

	public BeginnerBot() {
		// Plays with material-only evaluation.
		super("Beginner Bot", Evaluator.MATERIAL, 2, false, false);
	}
}
