/*
 * Draws, bounds and hit-tests one object; PlaneRendererImpl calls every method in model
 * coordinates.
 */
package de.melvelor.register.presentation.bean.geometry.renderer.awt;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

public interface Renderer {
    public Rectangle getMinimumBoundingRectangle();
    public boolean contains(Point2D point);

    public void render(Graphics g);
}
