package com.torranor.java.games.chess.gui;

import com.torranor.java.games.chess.state.Player;

import java.awt.Image;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;

import javax.imageio.ImageIO;

/**
 * The images of the pieces, one for each player and kind, read from the resources beside this class.
 */
public final class Piece {

	private static final String[] KINDS = {"pawn", "knight", "bishop", "rook", "queen", "king"};

	/** The images by player and kind, e.g. <code>white_pawn</code>. */
	private static final HashMap<String, Image> IMAGES = new HashMap<>();

	private Piece() {
	}

	/** Reads the twelve piece images. */
	public static void load() throws IOException {
		for (Player player : Player.values()) {
			for (String kind : KINDS) {
				// Names look like white_pawn. They must match the keys built in getImage.
				String name = player.name().toLowerCase() + "_" + kind;
				URL url = Piece.class.getResource(name + ".png");
				if (url == null) {
					// getResource returns null for a missing file, so this turns it into an
					// explicit error.
					throw new FileNotFoundException(name + ".png");
				}
				IMAGES.put(name, ImageIO.read(url));
			}
		}
	}

	/** Returns the image of the specified piece; null before <code>load()</code>. */
	static Image getImage(com.torranor.java.games.chess.state.Piece piece) {
		// The key uses the state class's simple name, so those classes must be named as in KINDS.
		return IMAGES.get(piece.player.name().toLowerCase() + "_" + piece.getClass().getSimpleName().toLowerCase());
	}
}
