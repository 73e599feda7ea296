/*
 * Requests selection of a point or of objects on a plane.
 */
package de.melvelor.register.presentation.bean.geometry;

import java.util.Collection;

public interface PlaneInteractor {
    public void select(Point pointOnPlane);
    public void select(Collection<GeometricObject> geometricObjects);
}
