package com.torranor.java.games.chess.bot;

import com.torranor.java.games.chess.Tournament;
import com.torranor.java.games.chess.gui.Piece;

import java.io.IOException;

/**
 * An example of the search bots in use: a tournament of <code>BeginnerBot</code> against <code>RandomBot</code>.
 */
public class Example {

	/** Plays two games, one with each bot as White, prints the results table and ends. */
	public static void main(String[] args) throws IOException {
		// Images must be loaded before the display paints, or getImage returns null for every
		// piece.
		Piece.load();
		Tournament tournament = new Tournament(2, new Bot[] {new BeginnerBot(), new RandomBot()});
		tournament.play();
		System.out.print(tournament);
		// The Swing window keeps the JVM running, so exit is called explicitly once the table is
		// printed.
		System.exit(0);
	}
}
