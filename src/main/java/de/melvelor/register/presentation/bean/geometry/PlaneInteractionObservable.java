/*
 * Listenables reporting a plane's selected point and its selected objects.
 */
package de.melvelor.register.presentation.bean.geometry;

import de.melvelor.loosecoupling.property.Listenable;

import java.util.Collection;

public interface PlaneInteractionObservable {
    public Listenable<Point> getSelectedPointListenable();
    public Listenable<Collection<GeometricObject>> getSelectedObjectsListenable();
}
