package com.torranor.java.games.chess.state;

import java.util.List;

/**
 * A pawn: moves forward, captures diagonally, captures en passant and promotes on the last rank.
 */
public final class Pawn extends Piece {

	Pawn(Player player, int file, int rank, boolean moved) {
		// Steps are null, so both addMoves and attacks are overridden; the base versions would
		// throw on them.
		super(player, file, rank, moved, 'p', null, false);
	}

	@Override
	Piece moveTo(int file, int rank) {
		return new Pawn(player, file, rank, true);
	}

	/** Returns the rank offset of this pawn's forward step. */
	private int forward() {
		return player == Player.WHITE ? 1 : -1;
	}

	@Override
	void addMoves(State state, List<Piece[]> moves) {
		Board board = state.board;
		// r is always on the board, since a pawn reaching the last rank is replaced by a promoted
		// piece.
		int r = rank + forward();
		if (board.getPieceAt(file, r) == null) {
			add(moves, file, r);
			// The two-step needs both squares empty and the pawn on its starting rank, 1 for White
			// and 6 for Black.
			if (rank == (player == Player.WHITE ? 1 : 6) && board.getPieceAt(file, r + forward()) == null) {
				add(moves, file, r + forward());
			}
		}
		Piece last = state.to;
		// Tries the two diagonal files, file - 1 and file + 1.
		for (int f = file - 1; f <= file + 1; f += 2) {
			if (!Board.isValid(f, r)) {
				continue;
			}
			Piece target = board.getPieceAt(f, r);
			// En passant: the pawn beside this one has just stepped two squares past it.
			boolean passed = last instanceof Pawn && last.file == f && last.rank == rank && Math.abs(state.from.rank - rank) == 2;
			// An occupied diagonal needs an enemy piece; an empty one is taken only en passant.
			if (target != null ? target.player != player : passed) {
				add(moves, f, r);
			}
		}
	}

	/** Adds the move to the specified square, as each of the four promotions on the last rank. */
	private void add(List<Piece[]> moves, int f, int r) {
		// Each promotion is its own move, told apart by its letter, e.g. b7a8n; no plain pawn move
		// reaches rank 0 or 7.
		if (r == 0 || r == 7) {
			moves.add(new Piece[] {this, new Queen(player, f, r, true)});
			moves.add(new Piece[] {this, new Rook(player, f, r, true)});
			moves.add(new Piece[] {this, new Bishop(player, f, r, true)});
			moves.add(new Piece[] {this, new Knight(player, f, r, true)});
		} else {
			moves.add(new Piece[] {this, moveTo(f, r)});
		}
	}

	@Override
	boolean attacks(Board board, int toFile, int toRank) {
		// A pawn attacks only its forward diagonals, never the square it steps to.
		return toRank == rank + forward() && Math.abs(toFile - file) == 1;
	}
}
