/*
 * Paints a three-piece tab icon whose outer pieces depend on where the tab sits in its row. It
 * uses two extra pieces loaded from the same path alongside the superclass's plain ones.
 */
package de.melvelor.touch;

import de.macio.commons.gui.TripleIconHorizontal;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

/**
 * Three piece icon of the view tabs. The first and the last tab of a row have their own outer
 * pieces: the tab placement 2 (leftmost) takes the first left piece, 4 (rightmost) the last
 * right piece, 11 (the only tab) both, and 0 (a middle tab) the plain ones.
 */
public class ViewTabTripleIconHorizontal extends TripleIconHorizontal {

	private final ImageIcon firstLeftIcon;
	private final ImageIcon lastRightIcon;

	public ViewTabTripleIconHorizontal(String firstLeft, String left, String middle, String right, String lastRight,
			String path) {
		super(left, middle, right, path);
		firstLeftIcon = load(path, firstLeft);
		lastRightIcon = load(path, lastRight);
	}

	public void paintIconInRectangle(Graphics g, Rectangle r, int tabPlacement) {
		// Placement 11 passes both checks, so a lone tab gets both outer pieces; 2 gives
		// firstLeftIcon with the plain right piece, and any value other than 2, 4 or 11 gets the
		// plain pieces.
		ImageIcon left = (tabPlacement == 2 || tabPlacement == 11) ? firstLeftIcon : leftIcon;
		ImageIcon right = (tabPlacement == 4 || tabPlacement == 11) ? lastRightIcon : rightIcon;
		paintPieces(g, r, left, right);
	}
}
