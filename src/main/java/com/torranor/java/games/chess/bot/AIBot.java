package com.torranor.java.games.chess.bot;

import com.torranor.java.games.chess.state.Player;
import com.torranor.java.games.chess.state.State;

import java.io.InputStream;
import java.util.Comparator;
import java.util.Iterator;
import java.util.PriorityQueue;

/**
 * The AIBot class represents a standard automated chess player.
 *
 * @see Bot
 */
public abstract class AIBot extends Bot {

	/** The <code>Evaluator</code> that this <code>AIBot</code> uses to evaluate the strength of moves. */
	private Evaluator evaluator;

	/** The maximum depth (in turns) that this <code>AIBot</code> looks ahead when evaluating a move. */
	private int maxDepth;

	/** The depth limit of the current search iteration. */
	private int currentDepth = 0;

	/** If set, this <code>AIBot</code> sorts the moves it considers by how many pieces remain on the board. */
	private boolean sortByPieceCount;

	/** If set, this <code>AIBot</code> extends searches along paths where pieces get captured. */
	private boolean quiescence;

	/** This <code>AIBot</code>'s book of opening moves. */
	private OpeningBook book;

	/**
	 * A <code>Comparator</code> instance that orders <code>State</code>s by how many pieces remain on the
	 * <code>board</code>.
	 */
	private static final Comparator<State> PIECE_COUNT_ORDER = new PieceCountComparator();

	/** A <code>ScoredState</code> that represents a positive-infinity search result. */
	private static final ScoredState POSITIVE_INFINITY_RESULT = new ScoredState(null, Double.POSITIVE_INFINITY);

	/** A <code>ScoredState</code> that represents a negative-infinity search result. */
	private static final ScoredState NEGATIVE_INFINITY_RESULT = new ScoredState(null, Double.NEGATIVE_INFINITY);

	/**
	 * Creates an <code>AIBot</code> with the specified name, <code>Evaluator</code> and search settings, that plays
	 * from the opening book beside this class while the game follows one of its lines.
	 *
	 * @param name
	 *            This <code>AIBot</code>'s name.
	 * @param evaluator
	 *            This <code>AIBot</code>'s <code>Evaluator</code>.
	 * @param searchDepth
	 *            The search depth, in turns.
	 * @param sortByPieceCount
	 *            Whether moves should be sorted by piece count.
	 * @param quiescence
	 *            Whether quiescence search should be used.
	 */
	public AIBot(String name, Evaluator evaluator, int searchDepth, boolean sortByPieceCount, boolean quiescence) {
		this(name, evaluator, searchDepth, sortByPieceCount, quiescence, AIBot.class.getResourceAsStream("book.txt"));
	}

	private AIBot(String name, Evaluator evaluator, int searchDepth, boolean sortByPieceCount, boolean quiescence, InputStream book) {
		super(name);
		this.evaluator = evaluator;
		// Depth is counted in plies, two per requested turn, so a searchDepth of 2 gives maxDepth 4.
		maxDepth = searchDepth * 2;
		this.sortByPieceCount = sortByPieceCount;
		this.quiescence = quiescence;
		if (book != null) {
			this.book = new OpeningBook(book);
		}
	}

	/**
	 * Picks the best move available to this <code>AIBot</code> in the specified <code>State</code>.
	 *
	 * @param state
	 *            This <code>AIBot</code>'s <code>State</code>.
	 *
	 * @return The suggested move.
	 */
	protected State chooseMove(State state) {
		State move = null;
		if (book != null) {
			move = book.pickBookMove(state);
		}
		if (move == null) {
			ScoredState result = null;
			// Iterative deepening in whole turns. With maxDepth 4 this runs depth 2 and then depth 4.
			for (int depth = 2; depth <= maxDepth; depth += 2) {
				currentDepth = depth;

				ScoredState resultAtCurrentDepth = search(state.player, state, 0, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
				// The first iteration is kept even if it was cut short, so result is never null
				// after the loop.
				if (result == null) {
					result = resultAtCurrentDepth;
				}

				// An iteration stopped by the search limit is incomplete. It is not adopted unless
				// it is the only result.
				if (state.searchLimitReached()) {
					break;
				}

				result = resultAtCurrentDepth;
			}

			move = result.state;
			// result.state is the leaf that produced the score. Walk back to the child of the
			// root, which is the move to play.
			while (move.previous != state) {
				move = move.previous;
			}
		}
		return move;
	}

	/**
	 * Iterates over the specified collection of <code>State</code>s in the sorted order if this <code>AIBot</code> is set
	 * to sort by piece count. Iterates over the collection in its standard order otherwise.
	 *
	 * @param moves
	 *            The <code>State</code>s to iterate.
	 *
	 * @return The sorted or unsorted <code>State</code>s.
	 */
	private final Iterable<State> orderMoves(Iterable<State> moves) {

		// If not ordering by piece count, return the unordered result.
		if (!sortByPieceCount) {
			return moves;
		}

		// Otherwise, store the result in a priority queue to order the moves.
		PriorityQueue<State> queue = new PriorityQueue<>(PIECE_COUNT_ORDER);
		Iterator<State> iterator = moves.iterator();
		while (iterator.hasNext()) {
			State move = iterator.next();
			queue.add(move);

			// If the search limit is reached, ignore further moves.
			if (move.searchLimitReached()) {
				// The move that hit the limit is queued, but later moves are not generated.
				break;
			}
		}
		return queue;
	}

	/**
	 * Performs a search using the alpha-beta pruning search method.
	 *
	 * @param player
	 *            The perspective for the search (and the initial player).
	 * @param state
	 *            The root state.
	 * @param depth
	 *            The current depth (in turns).
	 * @param alpha
	 *            The initial alpha boundary.
	 * @param beta
	 *            The initial beta boundary.
	 *
	 * @return The result of the search.
	 */
	private final ScoredState search(Player player, State state, int depth, double alpha, double beta) {
		if (isLeaf(state, depth)) {
			double score = evaluator.evaluate(state, player);
			return new ScoredState(state, score);
		}

		// With no children this is returned as is, with a null state.
		ScoredState max = NEGATIVE_INFINITY_RESULT;
		Iterator<State> moveIterator = orderMoves(state.next()).iterator();
		while (moveIterator.hasNext()) {
			State move = moveIterator.next();

			// The minimizing level narrows its own copy of beta.
			double moveBeta = beta;
			ScoredState result;
			// A reply that ends the search is scored directly instead of expanding the opponent's
			// answers.
			if (isLeaf(move, depth + 1)) {
				double score = evaluator.evaluate(move, player);
				result = new ScoredState(move, score);
			} else {
				ScoredState min = POSITIVE_INFINITY_RESULT;
				Iterator<State> replyIterator = orderMoves(move.next()).iterator();
				while (replyIterator.hasNext()) {
					// Each recursion advances two plies: this player's move, then the opponent's
					// reply.
					ScoredState score = search(player, replyIterator.next(), depth + 2, alpha, moveBeta);
					min = score.score < min.score ? score : min;

					// The opponent can already hold this move to alpha or less, so its remaining
					// replies cannot change the choice.
					if (min.score <= alpha) {
						break;
					}
					moveBeta = Math.min(moveBeta, min.score);

					// If the search limit is reached, ignore further moves.
					if (move.searchLimitReached()) {
						break;
					}
				}
				result = min;
			}
			max = result.score > max.score ? result : max;

			// The parent minimizer will never allow a line scoring at least beta, so the remaining
			// moves are skipped.
			if (max.score >= beta) {
				break;
			}
			alpha = Math.max(alpha, max.score);

			// If the search limit is reached, ignore further moves.
			if (state.searchLimitReached()) {
				break;
			}
		}
		return max;
	}

	/**
	 * Returns whether the search has reached the specified leaf state.
	 *
	 * @param state
	 *            The current state.
	 * @param depth
	 *            The current depth (in turns).
	 *
	 * @return <code>true</code> if the search has reached the specified leaf state; <code>false</code> otherwise.
	 */
	private final boolean isLeaf(State state, int depth) {
		if (state.over) {
			return true;
		}
		if (state.searchLimitReached()) {
			return true;
		}
		// Below the current iteration's limit, a state is expanded unless the game is over or the
		// search limit was reached.
		if (depth < currentDepth) {
			return false;
		}
		if (quiescence) {
			// Quiescence keeps extending while the last move captured something, up to three times
			// the depth. For example, depth 4 can reach 12. This needs a previous state.
			int current = state.board.countPieces();
			int previous = state.previous.board.countPieces();
			return current == previous || depth >= currentDepth * 3;
		}
		return true;
	}
}
