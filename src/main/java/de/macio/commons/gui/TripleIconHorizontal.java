/*
 * Paints a horizontally stretchable image from three icons loaded by name through IconCache. The
 * outer pieces keep their natural width and the middle piece fills the gap, all at the target
 * height. A null icon counts as size zero in the size methods and is skipped when drawing.
 * paintIconInRectangle delegates to the protected paintPieces, which takes the outer pieces as
 * parameters while always using the stored middle piece, so subclasses can swap the ends.
 */
package de.macio.commons.gui;

import de.melvelor.commons.i18n.IconCache;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

/**
 * An image cut into a left, a middle and a right piece. Painted into a rectangle, the left and
 * the right piece keep their width and the middle piece is stretched over the rest, so one image
 * fits any width. A piece whose image is missing is left out.
 */
public class TripleIconHorizontal {

	protected final ImageIcon leftIcon;
	protected final ImageIcon middleIcon;
	protected final ImageIcon rightIcon;

	/**
	 * @param left file name of the left piece
	 * @param middle file name of the middle piece
	 * @param right file name of the right piece
	 * @param path resource path the file names are joined to, ending in "/"
	 */
	public TripleIconHorizontal(String left, String middle, String right, String path) {
		// Each file name is loaded separately, so any of the three may come back null and is then
		// left out.
		this(load(path, left), load(path, middle), load(path, right));
	}

	public TripleIconHorizontal(ImageIcon leftIcon, ImageIcon middleIcon, ImageIcon rightIcon) {
		this.leftIcon = leftIcon;
		this.middleIcon = middleIcon;
		this.rightIcon = rightIcon;
	}

	protected static ImageIcon load(String path, String name) {
		// A null name yields no icon instead of a lookup.
		if (name == null) {
			return null;
		}
		// Path and name are joined by plain concatenation, so the path needs its trailing
		// separator; a null path takes the name as the full resource name.
		return IconCache.getIcon(path == null ? name : path + name);
	}

	/** @return the height of the highest piece */
	public int getIconHeight() {
		return Math.max(height(leftIcon), Math.max(height(middleIcon), height(rightIcon)));
	}

	/** @return the natural width of all pieces side by side */
	public int getIconWidth() {
		return width(leftIcon) + width(middleIcon) + width(rightIcon);
	}

	/**
	 * Paints the icon over the whole width of the component, vertically centered at its own
	 * height.
	 */
	public void paintIcon(Component c, Graphics g) {
		int height = getIconHeight();
		// Centers vertically, e.g. a component 100 high and an icon 20 high give y = 40. A
		// component lower than the icon gives a negative y, and the icon overhangs equally at top
		// and bottom.
		paintIconInRectangle(g, new Rectangle(0, (c.getHeight() - height) / 2, c.getWidth(), height));
	}

	/**
	 * Paints the icon into the rectangle: the pieces take its height, left and right piece their
	 * own width and the middle piece the rest.
	 */
	public void paintIconInRectangle(Graphics g, Rectangle r) {
		paintPieces(g, r, leftIcon, rightIcon);
	}

	protected void paintPieces(Graphics g, Rectangle r, ImageIcon left, ImageIcon right) {
		if (g == null || r == null) {
			return;
		}
		int leftWidth = width(left);
		int rightWidth = width(right);
		// For example, width 100, left 10 and right 12 leave a middle of 78. With width 15 the
		// middle is 0 and the right piece starts at x + 3, overlapping the left one.
		int middleWidth = Math.max(0, r.width - leftWidth - rightWidth);
		draw(g, left, r.x, r.y, leftWidth, r.height);
		draw(g, middleIcon, r.x + leftWidth, r.y, middleWidth, r.height);
		// The right piece is anchored to the rectangle's right edge, not placed after the middle.
		draw(g, right, r.x + r.width - rightWidth, r.y, rightWidth, r.height);
	}

	protected static void draw(Graphics g, ImageIcon icon, int x, int y, int width, int height) {
		// Zero-sized targets are skipped, so a collapsed middle draws nothing.
		if (icon == null || width <= 0 || height <= 0) {
			return;
		}
		Image image = icon.getImage();
		// The image is scaled to the target size; with a null observer, no repaint is requested
		// for image data that arrives later.
		g.drawImage(image, x, y, width, height, null);
	}

	protected static int width(ImageIcon icon) {
		return icon == null ? 0 : icon.getIconWidth();
	}

	protected static int height(ImageIcon icon) {
		return icon == null ? 0 : icon.getIconHeight();
	}
}
