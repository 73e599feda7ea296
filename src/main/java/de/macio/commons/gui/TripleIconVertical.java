/*
 * Vertical counterpart of the horizontal triple icon, loading three icons through IconCache. The
 * top and bottom pieces keep their natural height and the middle piece is stretched between them,
 * all at the rectangle's full width. Null icons count as size zero and are not drawn.
 */
package de.macio.commons.gui;

import de.melvelor.commons.i18n.IconCache;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

/**
 * An image cut into a top, a middle and a bottom piece. Painted into a rectangle, top and bottom
 * keep their height and the middle piece is stretched over the rest. A missing piece is left out.
 */
public class TripleIconVertical {

	protected final ImageIcon topIcon;
	protected final ImageIcon middleIcon;
	protected final ImageIcon bottomIcon;

	public TripleIconVertical(String top, String middle, String bottom, String path) {
		topIcon = load(path, top);
		middleIcon = load(path, middle);
		bottomIcon = load(path, bottom);
	}

	private static ImageIcon load(String path, String name) {
		if (name == null) {
			return null;
		}
		// Path and name are joined without a separator, so the path must end in one.
		return IconCache.getIcon(path == null ? name : path + name);
	}

	public int getIconWidth() {
		// The natural width is that of the widest piece, while the height sums the pieces.
		return Math.max(width(topIcon), Math.max(width(middleIcon), width(bottomIcon)));
	}

	public int getIconHeight() {
		return height(topIcon) + height(middleIcon) + height(bottomIcon);
	}

	public void paintIconInRectangle(Graphics g, Rectangle r) {
		if (g == null || r == null) {
			return;
		}
		int topHeight = height(topIcon);
		int bottomHeight = height(bottomIcon);
		// For example, height 50, top 8 and bottom 6 give a middle of 36 drawn at y + 8, and the
		// bottom at y + 44.
		int middleHeight = Math.max(0, r.height - topHeight - bottomHeight);
		draw(g, topIcon, r.x, r.y, r.width, topHeight);
		draw(g, middleIcon, r.x, r.y + topHeight, r.width, middleHeight);
		// The bottom piece is anchored to the lower edge, so a rectangle lower than top plus
		// bottom makes them overlap.
		draw(g, bottomIcon, r.x, r.y + r.height - bottomHeight, r.width, bottomHeight);
	}

	private static void draw(Graphics g, ImageIcon icon, int x, int y, int width, int height) {
		if (icon != null && width > 0 && height > 0) {
			g.drawImage(icon.getImage(), x, y, width, height, null);
		}
	}

	private static int width(ImageIcon icon) {
		return icon == null ? 0 : icon.getIconWidth();
	}

	private static int height(ImageIcon icon) {
		return icon == null ? 0 : icon.getIconHeight();
	}
}
