package com.torranor.java.games.chess.gui;

import com.torranor.java.games.chess.state.Board;
import com.torranor.java.games.chess.state.State;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The one window of the program: the board of the game being played, with a console beneath it.
 */
public final class ChessDisplay extends JPanel {

	/** The size of a square, in pixels. */
	private static final int SQUARE = 64;

	private static ChessDisplay instance;

	/** The console beneath the board. */
	public final JTextArea console = new JTextArea(16, 40);

	/** The board shown; null before the first state. */
	private volatile Board board;

	private ChessDisplay() {
		setPreferredSize(new Dimension(8 * SQUARE, 8 * SQUARE));
		console.setEditable(false);
		console.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		JFrame frame = new JFrame("Chess");
		// Closing the window ends the program, including any tournament in progress.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(this, BorderLayout.CENTER);
		frame.add(new JScrollPane(console), BorderLayout.SOUTH);
		frame.pack();
		frame.setVisible(true);
	}

	/** Returns the window, made and shown on the first call. */
	public static synchronized ChessDisplay getInstance() {
		if (instance == null) {
			instance = new ChessDisplay();
		}
		return instance;
	}

	/** Shows the board of the specified state. */
	public void setState(State state) {
		board = state.board;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// A local copy gives both reads below the same board even if setState runs meanwhile.
		Board board = this.board;
		for (int rank = 0; rank < 8; rank++) {
			for (int file = 0; file < 8; file++) {
				// y is flipped so rank 0, where White starts, is drawn at the bottom.
				int x = file * SQUARE, y = (7 - rank) * SQUARE;
				// Squares with an even file + rank are dark, so file 0, rank 0 is dark.
				g.setColor((file + rank) % 2 == 0 ? new Color(181, 136, 99) : new Color(240, 217, 181));
				g.fillRect(x, y, SQUARE, SQUARE);
				if (board != null && board.getPieceAt(file, rank) != null) {
					g.drawImage(Piece.getImage(board.getPieceAt(file, rank)), x + 12, y + 12, SQUARE - 24, SQUARE - 24, null);
				}
			}
		}
	}
}
