/*
 * Read side of a plane's configuration: a snapshot of its contents, plus listenables for objects
 * being added, removed or changing shape or position.
 */
package de.melvelor.register.presentation.bean.geometry;

import de.melvelor.loosecoupling.property.Listenable;

import java.util.Collection;

public interface PlaneConfigurationObservable {
    public Collection<GeometricObject> getPlaneContent();
    public Listenable<GeometricObject> getGeometricObjectAddedListenable();
    public Listenable<GeometricObject> getGeometricObjectRemovedListenable();
    public Listenable<GeometricObject> getGeometricObjectChangedShapeOrPositionListenable();
}
