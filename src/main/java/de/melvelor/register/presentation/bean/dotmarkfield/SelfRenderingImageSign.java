/*
 * Draws an image sign centred on a model position and offers its bounding rectangle for hit tests.
 * The constructor rounds position and size up to whole units and loads the image once. render then
 * draws a rectangular outline and the image stretched into the same box.
 */
package de.melvelor.register.presentation.bean.dotmarkfield;

import de.melvelor.commons.i18n.IconCache;
import de.melvelor.register.presentation.bean.geometry.renderer.awt.Renderer;

import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

import javax.swing.ImageIcon;

class SelfRenderingImageSign implements Renderer {

	private final int x;
	private final int y;
	private final int width;
	private final int height;
	/**
	 * Computed from the unrounded constructor arguments, so it can sit one unit off the drawn box.
	 * With x 10.2 and width 5 its left edge is ceil(7.7) = 8, while render works from x 11 and
	 * draws from ceil(8.5) = 9.
	 */
	private final Rectangle mbr;
	private final ImageIcon image;

	/**
	 * Self rendering image sign
	 * 
	 * 
	 * @param filename
	 *            Filename of image to show in the GUI
	 * @param x
	 *            model position x
	 * @param y
	 *            model position y
	 * @param width
	 *            model width
	 * @param height
	 *            model height
	 */
	SelfRenderingImageSign(String filename, double x, double y, double width,
			double height) {
		this.x = ceil(x);
		this.y = ceil(y);
		this.width = ceil(width);
		this.height = ceil(height);
		mbr = new Rectangle(ceil(x - width / 2.0), ceil(y - height / 2.0),
				ceil(width), ceil(height));
		image = IconCache.getIcon(filename);
	}

	public boolean contains(Point2D point) {
		return mbr.contains(point);
	}

	public Rectangle getMinimumBoundingRectangle() {
		return mbr;
	}

	public void render(Graphics graphics) {
		// The corners run (x-w/2, y-h/2), (x-w/2, y+h/2), (x+w/2, y+h/2), (x+w/2, y-h/2). For x
		// 10, y 20, width 6 and height 4 that is (7,18), (7,22), (13,22), (13,18).
		Polygon polygon = new Polygon();
		polygon.addPoint(ceil(x - width / 2.0), ceil(y - height / 2.0));
		polygon.addPoint(ceil(x + (width / 2.0 - width)), ceil(y + height
				/ 2.0));
		polygon.addPoint(ceil(x + width / 2.0), ceil(y - (height / 2.0 - height)));
		polygon.addPoint(ceil(x - (width / 2.0 - width)), ceil(y - height
				/ 2.0));

		graphics.drawPolygon(polygon);

		graphics.drawImage(image.getImage(), x - width / 2, y - height / 2,
				width, height, null);
	}

	private int ceil(double value) {
		return (int) Math.ceil(value);
	}
}
