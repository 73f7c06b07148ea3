/*
 * Checks that BeginnerBot's first move opens a line of the book resource, and that two bots find a
 * mate in one.
 */
package com.torranor.java.games.chess.bot;

import static com.torranor.java.games.chess.state.StateTest.play;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torranor.java.games.chess.state.State;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;

public class AIBotTest {

	@Test
	public void opensWithTheFirstMoveOfABookLine() throws Exception {
		String move = new BeginnerBot().getMove(new State()).toString();
		boolean inBook = false;
		try (BufferedReader book = new BufferedReader(new InputStreamReader(AIBot.class.getResourceAsStream("book.txt")))) {
			for (String line = book.readLine(); line != null; line = book.readLine()) {
				// The trailing space requires the move to be the whole first token of a book line.
				inBook |= line.startsWith(move + " ");
			}
		}
		assertTrue(move, inBook);
	}

	@Test
	public void matesInOneOffTheBookWithEitherSearch() {
		// After these moves White's queen on h5 can take f7 for mate.
		State position = play("e2e4 e7e5 f1c4 b8c6 d1h5 g8f6");
		Bot[] bots = {new BeginnerBot(), new AIBot("Sorting Bot", Evaluator.POSITION, 1, true, true) {}};
		for (Bot bot : bots) {
			State move = bot.getMove(position);
			assertEquals(position + " h5f7", move.toString());
			// Over while in check means that Black, to move, has no legal reply.
			assertTrue(move.over && move.check);
		}
	}
}
