/*
 * Loads the pieces, runs a tournament between MyBot and RandomBot, and appends the tournament's
 * text to the shared display console.
 */
package com.torranor.java.games.chess.bot;

import com.torranor.java.games.chess.Tournament;
import com.torranor.java.games.chess.gui.ChessDisplay;
import com.torranor.java.games.chess.gui.Piece;

import java.io.IOException;

public class Test {

	public static void main(String[] args) throws IOException {
		// Runs before any bot or display is created.
		Piece.load();
		Bot[] bots = {new MyBot(), new RandomBot()};
		Tournament tournament = new Tournament(10, bots);
		tournament.play();
		ChessDisplay.getInstance().console.append(tournament.toString());
	}

}
