/*
 * Swing icon that paints a plane through its renderer and takes its size from the renderer's
 * bounding box. On detach it detaches the renderer and removes the given geometric objects from
 * the plane. The box is read once in the constructor, so icon size and toString keep that value.
 */
package de.melvelor.register.presentation.bean.dotmarkfield;

import de.melvelor.register.presentation.bean.geometry.GeometricObject;
import de.melvelor.register.presentation.bean.geometry.Plane;
import de.melvelor.register.presentation.bean.geometry.renderer.awt.PlaneRenderer;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.List;

/**
 * Icon, das die Ebene über den PlaneRenderer zeichnet.
 */
class RenderedIconImpl implements RenderedIcon {

	private final PlaneRenderer planeRenderer;
	private final Plane plane;
	private final List<GeometricObject> geometricObjects;
	private final Rectangle minimumBoundingBox;
	private final String stringRep;

	RenderedIconImpl(final PlaneRenderer planeRenderer, final Plane plane,
			final List<GeometricObject> geometricObjects) {
		super();
		this.planeRenderer = planeRenderer;
		this.plane = plane;
		this.geometricObjects = geometricObjects;
		minimumBoundingBox = planeRenderer.getMinimumBoundingRectangle();
		stringRep = "[RenderedIcon(minimumBoundingBox="
				+ minimumBoundingBox + ")]";
	}

	@Override
	public int getIconHeight() {
		return minimumBoundingBox.height;
	}

	@Override
	public int getIconWidth() {
		return minimumBoundingBox.width;
	}

	@Override
	public void paintIcon(Component c, Graphics g, final int x, final int y) {

		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		try {
			// Shifts the drawing so the box's top-left corner lands on (x, y); e.g. a box at (−20,
			// 5) drawn at (10, 10) translates by (30, 5).
			g2.translate(x - minimumBoundingBox.x, y - minimumBoundingBox.y);

			planeRenderer.renderPlane(g2);
		} finally {
			// Disposes the copy even if rendering throws; the caller's graphics keeps its state.
			g2.dispose();
		}
	}

	@Override
	public String toString() {
		return stringRep;
	}

	@Override
	public void detachPlane() {
	    // PlaneRenderer detachen
		planeRenderer.detachPlane();
		// Markierungen aus Ebene löschen
		for (GeometricObject geometricObject : geometricObjects) {
			// Each listed object is removed through the plane's configurator after the renderer is
			// detached; with an empty list only the renderer is detached.
			plane.getPlaneConfigurator().removeGeometricObject(geometricObject);
		}
	}
}
