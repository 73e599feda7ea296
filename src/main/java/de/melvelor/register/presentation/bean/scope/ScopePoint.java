/*
 * Immutable value passed through scope-point listeners, pairing a selected position in pixels with
 * a PointMillimeter and the component it came from.
 */
package de.melvelor.register.presentation.bean.scope;

import java.awt.Component;
import java.awt.Point;

public class ScopePoint {
    private final Component sourceComponent;
    private final Point selectedPoint;
    private final PointMillimeter selectedPointMillimeter;

    public ScopePoint(Component sourceComponent, Point selectedPoint, PointMillimeter selectedPointMillimeter) {
        this.sourceComponent = sourceComponent;
        this.selectedPoint = selectedPoint;
        this.selectedPointMillimeter = selectedPointMillimeter;
    }

    public Point getSelectedPoint() {
        return selectedPoint;
    }

    public PointMillimeter getSelectedPointMillimeter() {
        return selectedPointMillimeter;
    }

    public Component getSourceComponent() {
        return sourceComponent;
    }

    @Override
    public String toString() {
        // Both points are dereferenced, so a ScopePoint built with a null point throws
        // NullPointerException here; the source component is left out of the text.
        return ScopePoint.class.getSimpleName() + "[" + getSelectedPoint().toString() + " - " + getSelectedPointMillimeter().toString() + "]";
    }
}
