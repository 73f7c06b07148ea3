package com.torranor.java.games.chess.state;

import java.util.List;

/**
 * A chess piece on its square. Pieces never change: a move puts a new piece on the target square.
 */
public abstract class Piece {

	/** The steps of a rook, as file and rank offsets. */
	static final int[][] STRAIGHT = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};

	/** The steps of a bishop. */
	static final int[][] DIAGONAL = {{1, 1}, {1, -1}, {-1, 1}, {-1, -1}};

	/** The steps of a knight. */
	static final int[][] JUMP = {{1, 2}, {2, 1}, {-1, 2}, {-2, 1}, {1, -2}, {2, -1}, {-1, -2}, {-2, -1}};

	/** The steps of a queen or a king. */
	static final int[][] ANY = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}, {1, 1}, {1, -1}, {-1, 1}, {-1, -1}};

	/** The side this piece belongs to. */
	public final Player player;

	/** The file of this piece's square, 0 to 7. */
	public final int file;

	/** The rank of this piece's square, 0 to 7. */
	public final int rank;

	/** Whether this piece has moved since the game began. */
	final boolean moved;

	/** The letter of this kind of piece, as a promotion is written. */
	final char letter;

	/** The steps this piece moves by. */
	private final int[][] steps;

	/** Whether this piece repeats its steps until it is blocked. */
	private final boolean slides;

	/**
	 * steps may be null only where addMoves and attacks are both overridden, as for a pawn.
	 */
	Piece(Player player, int file, int rank, boolean moved, char letter, int[][] steps, boolean slides) {
		this.player = player;
		this.file = file;
		this.rank = rank;
		this.moved = moved;
		this.letter = letter;
		this.steps = steps;
		this.slides = slides;
	}

	/** Returns this kind of piece, moved to the specified square. */
	abstract Piece moveTo(int file, int rank);

	/** Adds each move of this piece as the pair of it and the piece it becomes, not minding its own king. */
	void addMoves(State state, List<Piece[]> moves) {
		for (int[] step : steps) {
			int f = file + step[0], r = rank + step[1];
			while (Board.isValid(f, r)) {
				Piece target = state.board.getPieceAt(f, r);
				// An enemy square is added as a capture; an own piece is neither taken nor passed.
				if (target == null || target.player != player) {
					moves.add(new Piece[] {this, moveTo(f, r)});
				}
				// Any occupied square ends the ray, after any capture is added; a non-sliding
				// piece stops after one step.
				if (target != null || !slides) {
					break;
				}
				f += step[0];
				r += step[1];
			}
		}
	}

	/** Returns whether this piece attacks the specified square. */
	boolean attacks(Board board, int toFile, int toRank) {
		for (int[] step : steps) {
			int f = file + step[0], r = rank + step[1];
			while (Board.isValid(f, r)) {
				// The target is tested before the blocker, so an occupied target square still
				// counts as attacked.
				if (f == toFile && r == toRank) {
					return true;
				}
				// Only squares before the target block, e.g. a rook on a1 attacks a4 unless a2 or
				// a3 is occupied.
				if (board.getPieceAt(f, r) != null || !slides) {
					break;
				}
				f += step[0];
				r += step[1];
			}
		}
		return false;
	}
}
