/*
 * Adds geometric objects to a plane and removes them from it.
 */
package de.melvelor.register.presentation.bean.geometry;

public interface PlaneConfigurator {
    public void addGeometricObject(GeometricObject geometricObject);
    public void removeGeometricObject(GeometricObject geometricObject);
}
