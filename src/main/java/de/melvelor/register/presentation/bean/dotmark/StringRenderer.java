/*
 * Draws a fixed text in black at a fixed view position and font size, swapping the glyph axes when
 * the model's x and y run along the view's y and x. It is both a renderer and a geometric object,
 * with a rough bounding box from font size and character count. Nothing changes after
 * construction; new text comes from deriveFrom, which builds another instance with the same
 * placement.
 */
package de.melvelor.register.presentation.bean.dotmark;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.presentation.bean.geometry.GeometricObject;
import de.melvelor.register.presentation.bean.geometry.renderer.awt.ModelToViewAxesAffinity;
import de.melvelor.register.presentation.bean.geometry.renderer.awt.Renderer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

class StringRenderer implements Renderer, GeometricObject{
	
	/**
	 * Only its listenable is handed out; nothing in this class fires it.
	 */
	protected final DefaultPropertyManager<ShapeOrPositionChanged> shapeOrPositionChangedManager = new DefaultPropertyManager<ShapeOrPositionChanged>(
			StringRenderer.class.getSimpleName());

	private final String value;
	private final double x;
	private final double y;
	private final float fontSize;
	private final ModelToViewAxesAffinity modelToViewAxesAffinity;
	private final Rectangle mbr;

	StringRenderer(final String value, final double x, final double y,
			final float fontSize, final ModelToViewAxesAffinity modelToViewAxesAffinity) {
		super();
		this.value = value;
		this.x = x;
		this.y = y;
		this.fontSize = fontSize;
		this.modelToViewAxesAffinity = modelToViewAxesAffinity;
		// Box anchored at (0, 0), fontSize wide per character and fontSize high; e.g. "AB" at 12
		// gives 24 × 12. A null value throws here.
		mbr = new Rectangle(ceil(fontSize * value.length()), ceil(fontSize));
	}

	@Override
	public boolean contains(Point2D p) {
		// Tests the point against that box at the origin, not at (x, y), with edges counted as
		// inside.
		boolean inX = p.getX() >= 0 && p.getX() <= mbr.width;
		boolean inY = p.getY() >= 0 && p.getY() <= mbr.height;
		return inX && inY;
	}

	/**
	 * Has no effect; this renderer keeps no selectable state.
	 */
	@Override
	public void setSelectable(boolean selectable) {
	}
	
	@Override
	public Rectangle getMinimumBoundingRectangle() {
		return mbr;
	}

	@Override
	public void render(Graphics graphics) {

		// A copy, so the colour and font set below stay off the caller's graphics.
		final Graphics g = graphics.create();
		g.setColor(Color.BLACK);

		AffineTransform transformation = new AffineTransform();
		if (modelToViewAxesAffinity
				.equals(ModelToViewAxesAffinity.MODEL_X_Y_ALONG_VIEW_Y_X)) {
			// The matrix (0, 1, 1, 0) maps (x, y) to (y, x), mirroring the glyphs across the
			// diagonal to match the swapped axes.
			transformation.concatenate(new AffineTransform(0, 1, 1, 0, 0, 0));
		}
		// The size is set first, then the transform is applied to the sized font.
		Font coordinateFont = g.getFont().deriveFont(fontSize)
				.deriveFont(transformation);
		g.setFont(coordinateFont);

		// x and y give the start of the baseline, rounded up.
		g.drawString(value, ceil(x), ceil(y));
	}

	private int ceil(double d) {
		return (int) Math.ceil(d);
	}

	@Override
	public final Listenable<ShapeOrPositionChanged> getShapeOrPositionChangedListenable() {
		return shapeOrPositionChangedManager.getListenable();
	}

	/**
	 * The position is already multiplied by preZoom, so it is copied as is; the bounding box is
	 * recomputed for the new text length.
	 */
	Renderer deriveFrom(String newValue) {
        return new StringRenderer(newValue, x, y, fontSize, modelToViewAxesAffinity);
    }
}
