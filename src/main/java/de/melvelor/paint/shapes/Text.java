/*
 * Static helpers that draw one string in the font and colour of a FontResource, placed relative to
 * a point or to the clip bounds of the graphics. Every method first calls prepare, which sets the
 * font and colour on the graphics, leaves them set afterwards, and returns the matching metrics.
 * The edge-anchored methods then read the clip rectangle and turn the anchor into the baseline
 * point that drawString expects.
 */
package de.melvelor.paint.shapes;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Paints a text anchored at a point or an edge of the clip area of the graphics.
 */
public class Text {

	private Text() {
	}

	private static FontMetrics prepare(Graphics2D g, FontResource fontResource, Color color) {
		g.setFont(fontResource.getFont());
		g.setColor(color);
		return g.getFontMetrics();
	}

	private static Rectangle clip(Graphics2D g) {
		Rectangle clip = g.getClipBounds();
		// Without a clip, an empty rectangle at the origin is used, so right and bottom anchors
		// fall left of or above zero: width 0, right inset 5 and a 40 pixel text give x = -45.
		return clip != null ? clip : new Rectangle(0, 0, 0, 0);
	}

	/**
	 * The text is horizontally centered at x, its top at y.
	 */
	public static void paintTopMiddled(Graphics2D g, String text, int x, int y, FontResource fontResource,
			Color color) {
		FontMetrics fm = prepare(g, fontResource, color);
		// drawString takes the baseline, so adding the ascent puts the top of the text at y; a 40
		// pixel wide text centred at x 100 starts at 80.
		g.drawString(text, x - fm.stringWidth(text) / 2, y + fm.getAscent());
	}

	/**
	 * The text ends at the right edge of the clip area less the right inset, vertically centered at
	 * y.
	 */
	public static void paintCenteredRight(Graphics2D g, String text, int y, int rightInset, FontResource fontResource,
			Color color) {
		FontMetrics fm = prepare(g, fontResource, color);
		Rectangle clip = clip(g);
		int x = clip.x + clip.width - rightInset - fm.stringWidth(text);
		// Half the line height above y is the top of the text, and adding the ascent gives the
		// baseline: height 16, ascent 12 and y 50 give a baseline of 54.
		g.drawString(text, x, y - fm.getHeight() / 2 + fm.getAscent());
	}

	/**
	 * The text starts at the left edge of the clip area plus the left inset, vertically centered
	 * at y.
	 */
	public static void paintCenteredLeft(Graphics2D g, String text, int y, int leftInset, FontResource fontResource,
			Color color) {
		FontMetrics fm = prepare(g, fontResource, color);
		Rectangle clip = clip(g);
		// Only the left edge is used, so a text longer than the clip simply runs past its right
		// side.
		g.drawString(text, clip.x + leftInset, y - fm.getHeight() / 2 + fm.getAscent());
	}

	/**
	 * The text sits in the bottom right corner of the clip area, the given insets away from the
	 * right and the bottom edge, and moved up by yOffset.
	 */
	public static void paintSouthRight(Graphics2D g, String text, int rightInset, int bottomInset, int yOffset,
			FontResource fontResource, Color color) {
		FontMetrics fm = prepare(g, fontResource, color);
		Rectangle clip = clip(g);
		int x = clip.x + clip.width - rightInset - fm.stringWidth(text);
		// Subtracting the descent keeps descenders above the bottom inset: clip y 0, height 200,
		// inset 10, offset 5 and descent 4 give a baseline of 181.
		int y = clip.y + clip.height - bottomInset - yOffset - fm.getDescent();
		g.drawString(text, x, y);
	}
}
