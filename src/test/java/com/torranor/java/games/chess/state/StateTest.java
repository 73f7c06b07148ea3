/*
 * Tests State's move generation and game rules by playing games written as move text. The play
 * helper walks the legal successors and matches each one on its full toString, failing with an
 * AssertionError on an unmatched move; hasMove and count also go through next().
 */
package com.torranor.java.games.chess.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StateTest {

	/** Plays the specified moves from the start, each found among the legal successors by its text. */
	public static State play(String moves) {
		State state = new State();
		for (String move : moves.split(" ")) {
			// toString returns the whole game, so each successor is matched on the game so far
			// plus this move; at the start there are no earlier moves.
			String text = state.previous == null ? move : state + " " + move;
			State found = null;
			for (State next : state.next()) {
				if (next.toString().equals(text)) {
					found = next;
				}
			}
			if (found == null) {
				throw new AssertionError("not legal: " + text);
			}
			state = found;
		}
		return state;
	}

	private static boolean hasMove(State state, String move) {
		for (State next : state.next()) {
			if (next.toString().endsWith(move)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Counts the positions reached after exactly the given plies, e.g. two plies from the start
	 * give 20 times 20.
	 */
	private static int count(State state, int plies) {
		if (plies == 0) {
			return 1;
		}
		int count = 0;
		for (State next : state.next()) {
			count += count(next, plies - 1);
		}
		return count;
	}

	@Test
	public void countsThePositionsFromTheStart() {
		assertEquals(20, count(new State(), 1));
		assertEquals(400, count(new State(), 2));
		assertEquals(8902, count(new State(), 3));
	}

	@Test
	public void endsTheGameOnMateAndStalemate() {
		State mate = play("f2f3 e7e5 g2g4 d8h4");
		assertTrue(mate.over && mate.check);
		assertEquals(Player.WHITE, mate.player);
		State stalemate = play("e2e3 a7a5 d1h5 a8a6 h5a5 h7h5 h2h4 a6h6 a5c7 f7f6 c7d7 e8f7 d7b7 d8d3 b7b8 d3h7 b8c8 f7g6 c8e6");
		assertTrue(stalemate.over);
		assertFalse(stalemate.check);
	}

	@Test
	public void castlesOnlyWhereTheKingPassesNoAttack() {
		State castled = play("e2e4 e7e5 g1f3 b8c6 f1c4 g8f6 e1g1");
		assertTrue(castled.board.getPieceAt(6, 0) instanceof King);
		assertTrue(castled.board.getPieceAt(5, 0) instanceof Rook);
		assertTrue(castled.board.hasMoved(castled.board.getPieceAt(5, 0)));
		// The bishop on a6 attacks f1, the square the king passes.
		assertFalse(hasMove(play("g2g3 b7b6 g1f3 c8a6 f1g2 e7e6 e2e4 h7h6"), "e1g1"));
	}

	@Test
	public void capturesEnPassantOnlyRightAfterTheTwoStep() {
		State passed = play("e2e4 a7a6 e4e5 d7d5 e5d6");
		assertEquals(null, passed.board.getPieceAt(3, 4));
		assertEquals(31, passed.board.countPieces());
		assertFalse(hasMove(play("e2e4 a7a6 e4e5 d7d5 h2h3 h7h6"), "e5d6"));
	}

	@Test
	public void promotesToEachOfFourPieces() {
		State state = play("a2a4 b7b5 a4b5 a7a6 b5a6 c8b7 a6b7 b8c6");
		for (String letter : new String[] {"q", "r", "b", "n"}) {
			assertTrue(hasMove(state, "b7a8" + letter));
		}
		// Promotions end in a piece letter, so no successor ends in the bare square pair.
		assertFalse(hasMove(state, "b7a8"));
		assertTrue(play(state + " b7a8n").board.getPieceAt(0, 7) instanceof Knight);
	}

	@Test
	public void drawsAfterFiftyMovesByEachSideWithoutCaptureOrPawnMove() {
		String moves = "g1f3 g8f6 f3g1 f6g8";
		// The first loop of four knight moves plus 24 more gives 100 quiet plies, the count at
		// which no moves are generated.
		for (int i = 1; i < 25; i++) {
			moves += " g1f3 g8f6 f3g1 f6g8";
		}
		State draw = play(moves);
		assertTrue(draw.over);
		assertFalse(draw.next().iterator().hasNext());
		// The position one ply earlier has 99 quiet plies and still has moves.
		assertFalse(draw.previous.over);
	}

	@Test
	public void spendsTheSearchBudgetAtAnyDepth() {
		State start = new State();
		start.setSearchLimit(25);
		int made = 0;
		// Each successor made through next() spends one unit of the shared budget: the first move
		// and its 20 replies spend 21, the second move 22, and its third reply brings the total to
		// 25, with none left.
		for (State next : start.next()) {
			made++;
			for (State reply : next.next()) {
				made++;
				if (reply.searchLimitReached()) {
					assertEquals(25, made);
					assertTrue(start.searchLimitReached());
					return;
				}
			}
		}
		throw new AssertionError("the limit was never reached");
	}
}
