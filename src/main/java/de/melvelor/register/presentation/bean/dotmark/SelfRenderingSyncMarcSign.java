/*
 * Draws the sync sign as a light-grey, black-outlined triangle with three red dots on its
 * horizontal centre line, around a centre given in view units. All geometry is rounded up to whole
 * pixels once in the constructor; render only reads those values and restores the caller's colour
 * afterwards. The same bounding box answers both contains and getMinimumBoundingRectangle.
 */
package de.melvelor.register.presentation.bean.dotmark;

import de.melvelor.register.presentation.bean.geometry.renderer.awt.Renderer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

/**
 * Rendert, sich selbst, ein Dreieck mit drei Punkten in Anwendungsgrafikeinheiten- Koordinaten
 */
class SelfRenderingSyncMarcSign implements Renderer {
	private final int x;
	private final int y;
	private final int width;
	private final int height;
	private final Rectangle mbr;
	/**
	 * Size of each red dot, one sixth of the smaller side.
	 */
	final int diameter;

	SelfRenderingSyncMarcSign(double x, double y, double width, double height) {
		this.x = ceil(x);
		this.y = ceil(y);
		this.width = ceil(width);
		this.height = ceil(height);
		// Box centred on (x, y), built from the unrounded inputs; e.g. x 485.7 with width 20 gives
		// a left edge of ceil(475.7) = 476.
		mbr = new Rectangle(ceil(x - (width / 2d)), ceil(y - (height / 2d)),
				ceil(width), ceil(height));
		int base = Math.min(this.width, this.height);
		// base / 6 is integer division before ceil, so base 20 gives 3.
		diameter = ceil(base / 6);
	}

	@Override
	public boolean contains(Point2D point) {
		return mbr.contains(point);
	}

	@Override
	public Rectangle getMinimumBoundingRectangle() {
		return mbr;
	}

	@Override
	public void render(Graphics graphics) {
		final Color oldColor = graphics.getColor();

		// Left vertex at the centre height, the two right vertices at the top and bottom of the
		// right edge, so the triangle points toward smaller x.
		int[] xArray = new int[] { x - (width / 2), x + (width / 2),
				x + (width / 2) };
		int[] yArray = new int[] { y, y + (height / 2), y - (height / 2) };

		Polygon triangel = new Polygon(xArray, yArray, 3);

		graphics.setColor(Color.LIGHT_GRAY);
		graphics.fillPolygon(triangel);
		graphics.setColor(Color.BLACK);
		graphics.drawPolygon(triangel);

		graphics.setColor(Color.RED);
		// Fixed offsets from the edges; with width 20 and diameter 3 the dots' left edges are x −
		// 5, x + 2 and x + 5, each centred vertically on y.
		graphics.fillOval(x - (width / 2) + ceil(diameter * 1.5), y
				- (diameter / 2), diameter, diameter);
		graphics.fillOval(x + (width / 2) - ceil(diameter * 2.5), y
				- (diameter / 2), diameter, diameter);
		graphics.fillOval(x + (width / 2) - ceil(diameter * 1.5), y
				- (diameter / 2), diameter, diameter);

		// The graphics is the caller's, not a copy, so its colour is put back.
		graphics.setColor(oldColor);
	}

	private int ceil(double d) {
		return (int) Math.ceil(d);
	}
}
