/*
 * Runs a one-game tournament of MyBot against RandomBot and checks the results table and the
 * console line. With one game, the first bot takes White, and the single result must show as one
 * win, loss or draw for MyBot, mirrored in RandomBot's row.
 */
package com.torranor.java.games.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torranor.java.games.chess.bot.Bot;
import com.torranor.java.games.chess.bot.MyBot;
import com.torranor.java.games.chess.bot.RandomBot;
import com.torranor.java.games.chess.gui.ChessDisplay;
import com.torranor.java.games.chess.gui.Piece;

import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class TournamentTest {

	@Test
	public void playsMyBotAgainstRandomBotToTheEnd() throws Exception {
		PrintStream out = System.out;
		System.setOut(new PrintStream(OutputStream.nullOutputStream()));
		try {
			Piece.load();
			Tournament tournament = new Tournament(1, new Bot[] {new MyBot(), new RandomBot()});
			tournament.play();
			// A header row plus one row per bot gives three rows.
			String[] rows = tournament.toString().split("\n");
			assertEquals(3, rows.length);
			int[] my = numbers(rows[1]), random = numbers(rows[2]);
			assertEquals(1, my[0] + my[1] + my[2]);
			assertEquals(my[0], random[1]);
			assertEquals(my[1], random[0]);
			assertTrue(ChessDisplay.getInstance().console.getText().startsWith("My Bot (White) against Random Bot (Black): "));
		} finally {
			System.setOut(out);
		}
	}

	/**
	 * Takes the last three cells because bot names contain spaces: "My Bot 1 0 0" splits into five
	 * cells, with wins at index 2.
	 */
	private static int[] numbers(String row) {
		String[] cells = row.trim().split(" +");
		int n = cells.length;
		return new int[] {Integer.parseInt(cells[n - 3]), Integer.parseInt(cells[n - 2]), Integer.parseInt(cells[n - 1])};
	}
}
