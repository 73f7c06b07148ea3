package com.torranor.java.games.chess;

import com.torranor.java.games.chess.bot.Bot;
import com.torranor.java.games.chess.gui.ChessDisplay;
import com.torranor.java.games.chess.state.Player;
import com.torranor.java.games.chess.state.State;

/**
 * A tournament in which every pair of bots plays a number of games, taking White in turn.
 */
public class Tournament {

	/** The number of states a bot may make on each of its turns. */
	private static final int SEARCH_LIMIT = 100000;

	/**
	 * Games played by each pair of bots. Even-numbered games give the first bot of the pair White.
	 */
	private final int games;

	/**
	 * Results are indexed by position in this array, so the order must not change after
	 * construction.
	 */
	private final Bot[] bots;

	/** Each bot's wins, losses and draws. */
	private final int[][] results;

	/** Creates a tournament in which every pair of the specified bots plays the specified number of games. */
	public Tournament(int games, Bot[] bots) {
		this.games = games;
		this.bots = bots;
		// Columns are 0 wins, 1 losses, 2 draws, one row per bot.
		results = new int[bots.length][3];
	}

	/** Plays every game, showing each position on the <code>ChessDisplay</code> and appending each result to its console. */
	public void play() {
		ChessDisplay display = ChessDisplay.getInstance();
		for (int i = 0; i < bots.length; i++) {
			for (int j = i + 1; j < bots.length; j++) {
				for (int game = 0; game < games; game++) {
					// With games = 2, game 0 gives bot i White and game 1 gives bot j White.
					int white = game % 2 == 0 ? i : j;
					int black = white == i ? j : i;
					State state = new State();
					display.setState(state);
					while (!state.over) {
						// The limit is set again on every state handed to a bot, so each turn gets
						// its own budget.
						state.setSearchLimit(SEARCH_LIMIT);
						state = bots[state.player == Player.WHITE ? white : black].getMove(state);
						display.setState(state);
					}
					String result = "draw";
					// A finished game with the side to move in check is checkmate, and that side
					// lost. Any other finish counts as a draw.
					if (state.check) {
						int loser = state.player == Player.WHITE ? white : black;
						int winner = loser == white ? black : white;
						results[winner][0]++;
						results[loser][1]++;
						result = bots[winner] + " wins";
					} else {
						results[white][2]++;
						results[black][2]++;
					}
					display.console.append(bots[white] + " (White) against " + bots[black] + " (Black): " + result + "\n");
				}
			}
		}
	}

	/** Returns the results table: each bot's wins, losses and draws. */
	@Override
	public String toString() {
		StringBuilder table = new StringBuilder(String.format("%-16s %6s %6s %6s%n", "Bot", "Wins", "Losses", "Draws"));
		for (int i = 0; i < bots.length; i++) {
			table.append(String.format("%-16s %6d %6d %6d%n", bots[i], results[i][0], results[i][1], results[i][2]));
		}
		return table.toString();
	}
}
