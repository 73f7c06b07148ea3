package com.torranor.java.games.chess.bot;

import static com.torranor.java.games.chess.state.StateTest.play;
import static org.junit.Assert.assertFalse;

import com.torranor.java.games.chess.state.State;

import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class MyBotTest {

	@Test
	public void defendsAgainstMateInOne() {
		PrintStream out = System.out;
		// The bot's output is discarded; the finally block restores System.out.
		System.setOut(new PrintStream(OutputStream.nullOutputStream()));
		try {
			// White threatens h5f7, mate; the lowest value of each reply must steer Black away from it.
			State position = play("e2e4 e7e5 f1c4 b8c6 d1h5");
			// The budget is shared by every state MyBot makes from this position, which bounds its
			// search.
			position.setSearchLimit(100000);
			State move = new MyBot().getMove(position);
			// Every White reply to Black's chosen move is tried.
			for (State reply : move.next()) {
				assertFalse(reply.toString(), reply.over && reply.check);
			}
		} finally {
			System.setOut(out);
		}
	}
}
