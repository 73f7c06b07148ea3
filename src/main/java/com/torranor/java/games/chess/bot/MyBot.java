package com.torranor.java.games.chess.bot;

import com.torranor.java.games.chess.state.Player;
import com.torranor.java.games.chess.state.State;

/**
 * A bot that looks three plies ahead in a <code>GameTree</code>, scores the leaves with <code>Utility</code> and
 * plays the move with the best minimax value.
 */
public class MyBot extends Bot {

	/** How many plies this bot looks ahead. */
	private static final int DEPTH = 3;

	/** Creates a <code>MyBot</code>. */
	public MyBot() {
		super("My Bot");
	}

	@Override
	protected State chooseMove(State state) {
		GameTree root = new GameTree(state);
		grow(root, DEPTH, state.player);
		GameTree best = null;
		for (GameTree child : root.children) {
			if (best == null || child.value > best.value) {
				best = child;
			}
		}
		// Ties keep the first child with the top value.
		return best.state;
	}

	/**
	 * Grows the tree below the specified node to the specified depth, or until the search limit stops it, scores its
	 * leaves for the specified player and backs their scores up: highest on the player's moves, lowest on the other's.
	 */
	private void grow(GameTree node, int depth, Player player) {
		// Depth counts plies. A node is scored where depth runs out or where no child is produced.
		if (depth == 0 || !node.hasNextChild()) {
			node.value = Utility.evaluate(node.state, player);
			return;
		}
		// Levels where the player is to move maximise, and the opponent's levels minimise.
		boolean max = node.state.player == player;
		// Starting at the opposite infinity lets the first child's value replace it.
		node.value = max ? Double.NEGATIVE_INFINITY : Double.POSITIVE_INFINITY;
		while (node.hasNextChild()) {
			GameTree child = node.getNextChild();
			grow(child, depth - 1, player);
			node.value = max ? Math.max(node.value, child.value) : Math.min(node.value, child.value);
		}
	}
}
