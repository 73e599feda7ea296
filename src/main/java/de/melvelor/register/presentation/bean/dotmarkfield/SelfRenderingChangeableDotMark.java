/*
 * Wraps a SelfRenderingDotMark and layers a list of sign renderers over it. Hit testing and bounds
 * come from the inner dot alone. render paints the dot and then each sign in insertion order, so
 * later signs cover earlier ones. Every mutator fires a ShapeOrPositionChanged through the
 * inherited manager, so listeners learn of each sign, color, highlight or selectability change.
 */
package de.melvelor.register.presentation.bean.dotmarkfield;

import de.melvelor.register.presentation.bean.geometry.GeometricObject;
import de.melvelor.register.presentation.bean.geometry.renderer.awt.Renderer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class SelfRenderingChangeableDotMark extends GeometricMark implements Renderer {

    private final SelfRenderingDotMark selfRenderingDotMark;
    private List<Renderer> signs;

    SelfRenderingChangeableDotMark(SelfRenderingDotMark selfRenderingDotMark) {
        this.selfRenderingDotMark = selfRenderingDotMark;
        // Copy-on-write lets render iterate while signs are added or removed from another thread
        // without a ConcurrentModificationException.
        this.signs = new CopyOnWriteArrayList<>();
    }

    @Override
    public boolean contains(Point2D p) {
        return selfRenderingDotMark.contains(p);
    }

    @Override
    public Rectangle getMinimumBoundingRectangle() {
        return selfRenderingDotMark.getMinimumBoundingRectangle();
    }

    @Override
    public void render(Graphics graphics) {
        // The dot is drawn first so every sign appears over it.
        selfRenderingDotMark.render(graphics);
        for (Renderer renderer : signs) {
            renderer.render(graphics);
        }
    }

    void addSign(Renderer renderer) {
        if (!signs.contains(renderer)) {
            signs.add(renderer);
        }
        // Fires even when the renderer was already present.
        shapeOrPositionChangedManager.getChangeable().change(new GeometricObject.ShapeOrPositionChanged() {
        });
    }

    void removeSign(Renderer renderer) {
        if (signs.contains(renderer)) {
            signs.remove(renderer);
        }
        // Fires even when the renderer was not in the list.
        shapeOrPositionChangedManager.getChangeable().change(new GeometricObject.ShapeOrPositionChanged() {
        });
    }

    void setColor(Color newColor) {
        selfRenderingDotMark.setColor(newColor);
        shapeOrPositionChangedManager.getChangeable().change(new GeometricObject.ShapeOrPositionChanged() {
        });
    }

    void setHighlight(boolean highlight) {
        selfRenderingDotMark.setHighlight(highlight);
        shapeOrPositionChangedManager.getChangeable().change(new GeometricObject.ShapeOrPositionChanged() {
        });
    }

    @Override
    public void setSelectable(boolean selectable) {
        selfRenderingDotMark.setSelectable(selectable);
        shapeOrPositionChangedManager.getChangeable().change(new GeometricObject.ShapeOrPositionChanged() {
        });
    }
}
