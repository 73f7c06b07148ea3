/*
 * Scores a state for one player as 1, -1 or 0.
 */
package com.torranor.java.games.chess.bot;

import com.torranor.java.games.chess.state.Player;
import com.torranor.java.games.chess.state.State;

public class Utility {

	public static double evaluate(State state, Player player) {
		if(state.player != player) System.out.println(state.player.name() + ", " + player.name());
		if (!state.over) {
			int total = state.board.countPieces();
			int number = state.board.countPieces(player);
			// Example: 20 pieces with 12 for player gives 8 for the opponent, so 1.
			int otherNumber = total - number;
			System.out.println(number + ", " + otherNumber);
			if (number > otherNumber) return 1;
			else if (number < otherNumber) return -1;
			else return 0;
		} else if (state.check) {
			// A finished game in check counts as lost for the side to move.
			if(state.player == player) return -1;
			else return 1;
		} else {
			// Finished without check scores as a draw.
			return 0;
		}
	}

}
