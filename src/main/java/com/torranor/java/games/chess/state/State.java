package com.torranor.java.games.chess.state;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A position of a chess game, with the moves that led to it.
 */
public final class State {

	/** The side to move. */
	public final Player player;

	/** The pieces on the board. */
	public final Board board;

	/** The state before the last move; null at the start. */
	public final State previous;

	/** Whether the side to move is in check. */
	public final boolean check;

	/** Whether the game is over: the side to move has no legal move, or the fifty-move rule has drawn it. */
	public final boolean over;

	/** The piece that made the last move, before and after it; null at the start. */
	final Piece from, to;

	/** The plies played since the last capture or pawn move. */
	private final int quiet;

	/** The moves of the side to move that may leave its king in check, as pairs of a piece and what it becomes. */
	private final ArrayList<Piece[]> moves = new ArrayList<>();

	/** The budget of states shared by the search this state belongs to; null where there is no limit. */
	private Budget budget;

	/** A count of the states a search may still make. */
	private static final class Budget {
		private int left;
	}

	/** Creates the starting position of a game. */
	public State() {
		// White moves first, with no previous state, no last move and no quiet plies.
		this(null, Board.start(), Player.WHITE, null, null, 0);
	}

	private State(State previous, Board board, Player player, Piece from, Piece to, int quiet) {
		this.previous = previous;
		this.board = board;
		this.player = player;
		this.from = from;
		this.to = to;
		this.quiet = quiet;
		// check and moves are filled before over is worked out from them.
		check = board.inCheck(player);
		// After fifty moves by each side with no capture and no pawn move, the game is drawn.
		if (quiet < 100) {
			// At quiet 100, e.g. after 25 rounds of four knight moves, no moves are made and over
			// becomes true.
			for (Piece piece : board) {
				if (piece.player == player) {
					piece.addMoves(this, moves);
				}
			}
		}
		boolean legal = false;
		// Stops at the first legal move; the rest are tested only as next() reaches them.
		for (int i = 0; !legal && i < moves.size(); i++) {
			legal = play(moves.get(i)) != null;
		}
		// over with check is mate; without check it is stalemate or the fifty-move draw.
		over = !legal;
	}

	/** Returns the board after the specified move, or null where it leaves the mover's king in check. */
	private Board play(Piece[] move) {
		Board after = board.move(move[0], move[1]);
		return after.inCheck(player) ? null : after;
	}

	/** Returns the legal successors of this state, each made only when the iteration reaches it. */
	public Iterable<State> next() {
		return () -> new Iterator<State>() {
			private int index = 0;
			private Board after;

			@Override
			public boolean hasNext() {
				// Skips moves that leave the king in check, keeping the found board in after so
				// that next() does not play it again.
				while (after == null && index < moves.size()) {
					after = play(moves.get(index));
					if (after == null) {
						index++;
					}
				}
				return after != null;
			}

			@Override
			public State next() {
				if (!hasNext()) {
					throw new NoSuchElementException();
				}
				Piece[] move = moves.get(index++);
				// A capture shows as a drop in piece count, which also covers en passant; a
				// promotion keeps the count.
				boolean capture = after.countPieces() < board.countPieces();
				// Captures and pawn moves reset the quiet count; any other move adds one ply.
				State state = new State(State.this, after, player.other(), move[0], move[1], capture || move[0] instanceof Pawn ? 0 : quiet + 1);
				after = null;
				// The child shares the same Budget object, so states made at any depth draw on one
				// count.
				state.budget = budget;
				if (budget != null) {
					// Spending is only counted; iteration goes on past zero, and the caller must
					// check searchLimitReached.
					budget.left--;
				}
				return state;
			}
		};
	}

	/** Gives the search from this state a fresh budget: the number of states that may be made from it, at any depth. */
	public void setSearchLimit(int states) {
		// Only this state and the states made from it afterward get the new count; states made
		// earlier keep their old one.
		budget = new Budget();
		budget.left = states;
	}

	/** Returns whether the search this state belongs to has spent its budget of states. */
	public boolean searchLimitReached() {
		// Without a budget the limit is never reached.
		return budget != null && budget.left <= 0;
	}

	/** Returns the game's moves from the start in coordinate notation, e.g. <code>e2e4 e7e5 g1f3</code>. */
	@Override
	public String toString() {
		if (previous == null) {
			return "";
		}
		// A changed letter marks a promotion, e.g. b7a8n; castling shows as the king's move, e.g.
		// e1g1.
		String move = square(from) + square(to) + (to.letter != from.letter ? String.valueOf(to.letter) : "");
		// The first move has no leading space, since the starting state's text is empty.
		return previous.previous == null ? move : previous + " " + move;
	}

	/** Returns the name of the specified piece's square, e.g. <code>e4</code>. */
	private static String square(Piece piece) {
		// File 0 gives a and rank 0 gives 1, so file 4, rank 3 is e4.
		return (char) ('a' + piece.file) + String.valueOf(piece.rank + 1);
	}
}
