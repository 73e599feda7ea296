/*
 * Wraps a SelfRenderingDotMark so that sign renderers can be attached to it and its color and
 * selectability changed at run time. Hit testing and bounds come from the wrapped dot alone.
 * render draws the dot and then each sign in the order added. Every mutator fires a change through
 * the inherited shape-or-position manager, so observers learn of each change.
 */
package de.melvelor.register.presentation.bean.dotmarkfield;

import de.melvelor.register.presentation.bean.geometry.GeometricObject;
import de.melvelor.register.presentation.bean.geometry.renderer.awt.Renderer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

class SelfRenderingChangeableDotMark extends GeometricMark implements Renderer {

	private final SelfRenderingDotMark selfRenderingDotMark;
	/**
	 * Holds each sign at most once, since addSign checks for duplicates.
	 */
	private List<Renderer> signs; // List<Renderers>
	
	SelfRenderingChangeableDotMark(SelfRenderingDotMark selfRenderingDotMark) {
		this.selfRenderingDotMark = selfRenderingDotMark;
		signs = new ArrayList<Renderer>();
	}
	
	/* ***************************************************************************
	 * GeometricObject
	 * *************************************************************************** */
	
	public boolean contains(Point2D p) {
		return selfRenderingDotMark.contains(p);
	}


	/**
	 * Signs are not included, so a sign drawn outside the dot lies outside this rectangle.
	 */
	public Rectangle getMinimumBoundingRectangle() {
		return selfRenderingDotMark.getMinimumBoundingRectangle();
	}

	
	/* ***************************************************************************
	 * Renderer
	 * *************************************************************************** */
	
	
	public void render(Graphics graphics) {
		selfRenderingDotMark.render(graphics);
		
		// Signs are drawn after the dot, so they paint over it.
		for (final Renderer renderer : signs)
			renderer.render(graphics);
	}

	
	/* ***************************************************************************
	 * SelfRenderingChangeableDotMarkDecorator
	 * *************************************************************************** */
	
	void addSign(Renderer renderer) {
		if (!signs.contains(renderer))
			signs.add(renderer);
		// The change event fires even when the renderer was already present and nothing was added.
		shapeOrPositionChangedManager.getChangeable().change(new GeometricObject.ShapeOrPositionChanged() {});
	}

	void removeSign(Renderer renderer) {
		if (signs.contains(renderer))
			signs.remove(renderer);
		// Fires also when the renderer was not in the list and nothing was removed.
		shapeOrPositionChangedManager.getChangeable().change(new GeometricObject.ShapeOrPositionChanged() {});
	}
	
	
	void setColor(Color newColor) { 
		selfRenderingDotMark.setColor(newColor);
		shapeOrPositionChangedManager.getChangeable().change(new GeometricObject.ShapeOrPositionChanged() {});
	}

	public void setSelectable(boolean selectable) {
		selfRenderingDotMark.setSelectable(selectable);
		shapeOrPositionChangedManager.getChangeable().change(new GeometricObject.ShapeOrPositionChanged() {});
	}
}
