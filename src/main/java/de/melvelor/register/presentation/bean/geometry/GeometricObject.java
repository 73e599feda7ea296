/*
 * Contract for plane objects: a selectable flag and a listenable that announces shape or position
 * changes.
 */
package de.melvelor.register.presentation.bean.geometry;

import de.melvelor.loosecoupling.property.Listenable;

public interface GeometricObject {
    public void setSelectable(boolean selectable);

    public interface ShapeOrPositionChanged {}

    public Listenable<ShapeOrPositionChanged> getShapeOrPositionChangedListenable();
}
