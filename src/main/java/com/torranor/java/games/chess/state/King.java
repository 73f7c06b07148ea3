package com.torranor.java.games.chess.state;

import java.util.List;

/**
 * A king: steps one square any way, and castles.
 */
public final class King extends Piece {

	/**
	 * The king's moves are its eight ANY steps plus castling; moveTo always passes true, which is
	 * what bars castling later.
	 */
	King(Player player, int file, int rank, boolean moved) {
		super(player, file, rank, moved, 'k', ANY, false);
	}

	@Override
	Piece moveTo(int file, int rank) {
		return new King(player, file, rank, true);
	}

	@Override
	void addMoves(State state, List<Piece[]> moves) {
		super.addMoves(state, moves);
		Board board = state.board;
		// A king that has moved, or is in check now, cannot castle; its ordinary steps were
		// already added above.
		if (moved || state.check) {
			return;
		}
		// Castling: the king and the rook unmoved, the squares between them empty, and the square the
		// king passes not attacked. Whether it lands in check is left to the legality test of every move.
		for (int rookFile = 0; rookFile < 8; rookFile += 7) {
			Piece rook = board.getPieceAt(rookFile, rank);
			if (!(rook instanceof Rook) || rook.moved) {
				continue;
			}
			// A rook on file 0 means stepping toward file 0; the king moves two squares, so from
			// file 4 it lands on file 2 or 6.
			int step = rookFile == 0 ? -1 : 1;
			boolean empty = true;
			// Every square strictly between king and rook must be empty, including file 1 on the
			// side of file 0, which the king never crosses.
			for (int f = file + step; f != rookFile; f += step) {
				empty &= board.getPieceAt(f, rank) == null;
			}
			// file + step is the square the king crosses, e.g. file 5 when castling toward file 7.
			if (empty && !board.isAttacked(file + step, rank, player.other())) {
				// The pair holds the king only, so the move is written as the king's, e.g. e1g1.
				moves.add(new Piece[] {this, moveTo(file + 2 * step, rank)});
			}
		}
	}
}
