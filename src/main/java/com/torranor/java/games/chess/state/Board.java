package com.torranor.java.games.chess.state;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The pieces on the 64 squares of a chess board. Files and ranks run 0 to 7; White starts on ranks 0 and 1.
 */
public final class Board implements Iterable<Piece> {

	/** The piece on each square, by rank and then file; null where empty. */
	private final Piece[] squares;

	private Board(Piece[] squares) {
		this.squares = squares;
	}

	/** Returns the board at the start of a game. */
	static Board start() {
		// Index rank * 8 + file. For example, file 4, rank 0 is index 4 and file 0, rank 7 is 56.
		Piece[] squares = new Piece[64];
		for (Player player : Player.values()) {
			int rank = player == Player.WHITE ? 0 : 7;
			Piece[] row = {new Rook(player, 0, rank, false), new Knight(player, 1, rank, false), new Bishop(player, 2, rank, false),
					new Queen(player, 3, rank, false), new King(player, 4, rank, false), new Bishop(player, 5, rank, false),
					new Knight(player, 6, rank, false), new Rook(player, 7, rank, false)};
			System.arraycopy(row, 0, squares, rank * 8, 8);
			int pawnRank = player == Player.WHITE ? 1 : 6;
			for (int file = 0; file < 8; file++) {
				squares[pawnRank * 8 + file] = new Pawn(player, file, pawnRank, false);
			}
		}
		return new Board(squares);
	}

	/** Returns whether the specified file and rank name a square of the board. */
	public static boolean isValid(int file, int rank) {
		return file >= 0 && file < 8 && rank >= 0 && rank < 8;
	}

	/** Returns the piece on the specified square, or null where it is empty. */
	public Piece getPieceAt(int file, int rank) {
		// There is no bounds check. File 8 at rank 0 reads index 8, which is file 0, rank 1, so
		// callers check isValid first.
		return squares[rank * 8 + file];
	}

	/** Returns whether the specified piece has moved since the game began. */
	public boolean hasMoved(Piece piece) {
		return piece.moved;
	}

	/** Returns the number of pieces on the board. */
	public int countPieces() {
		int count = 0;
		for (Piece piece : squares) {
			count += piece == null ? 0 : 1;
		}
		return count;
	}

	/** Returns the number of the specified player's pieces on the board. */
	public int countPieces(Player player) {
		int count = 0;
		for (Piece piece : squares) {
			count += piece != null && piece.player == player ? 1 : 0;
		}
		return count;
	}

	/** Returns an iterator over the pieces on the board. */
	@Override
	public Iterator<Piece> iterator() {
		// A new list each call, so removing through the iterator never changes the board.
		ArrayList<Piece> pieces = new ArrayList<>();
		for (Piece piece : squares) {
			if (piece != null) {
				pieces.add(piece);
			}
		}
		return pieces.iterator();
	}

	/** Returns whether any of the specified player's pieces attacks the specified square. */
	boolean isAttacked(int file, int rank, Player by) {
		for (Piece piece : squares) {
			if (piece != null && piece.player == by && piece.attacks(this, file, rank)) {
				return true;
			}
		}
		return false;
	}

	/** Returns whether the specified player's king is attacked. */
	boolean inCheck(Player player) {
		for (Piece piece : squares) {
			if (piece instanceof King && piece.player == player) {
				// The first king of that player decides. With no king, the result is false.
				return isAttacked(piece.file, piece.rank, player.other());
			}
		}
		return false;
	}

	/** Returns the board after the specified piece has become the other, with any capture, en passant or castling rook. */
	Board move(Piece from, Piece to) {
		// The clone leaves this board unchanged, so earlier states keep their positions.
		Piece[] after = squares.clone();
		after[from.rank * 8 + from.file] = null;
		// A pawn moving to another file onto an empty square is en passant, and the captured pawn
		// is beside it on the starting rank.
		if (from instanceof Pawn && to.file != from.file && getPieceAt(to.file, to.rank) == null) {
			after[from.rank * 8 + to.file] = null;
		}
		// A king moving two files is castling. For example, king file 4 to 6 moves the rook from
		// file 7 to 5.
		if (from instanceof King && Math.abs(to.file - from.file) == 2) {
			int rookFile = to.file > from.file ? 7 : 0;
			after[from.rank * 8 + rookFile] = null;
			after[from.rank * 8 + (from.file + to.file) / 2] = getPieceAt(rookFile, from.rank).moveTo((from.file + to.file) / 2, from.rank);
		}
		// Placed last so it replaces any piece captured on the target square.
		after[to.rank * 8 + to.file] = to;
		return new Board(after);
	}
}
