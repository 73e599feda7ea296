/*
 * Holds a plane's objects and turns every change to them into listenable events. Adding an object
 * registers a per-object listener on that object's shape-or-position listenable, and this listener
 * re-publishes the object on the plane-wide change listenable. Removing the object unregisters the
 * same listener, so the map from object to listener is the state every path shares. Selections are
 * published as events too: points unchecked, object collections cut down to the objects currently
 * on the plane.
 */
package de.melvelor.register.presentation.bean.geometry;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class PlaneDelegate implements PlaneConfigurator, PlaneConfigurationObservable, PlaneInteractor, PlaneInteractionObservable {
    /**
     * Keys are the plane's content; each value is the listener registered on its key, kept so
     * removal can unregister that same instance.
     */
    private final Map<GeometricObject, ShapeOrPositionChangedListener> containedGeometricObjects =
        new HashMap<GeometricObject, ShapeOrPositionChangedListener>();

    public Collection<GeometricObject> getPlaneContent() {
        // Returns a copy, so callers that change it do not change the plane's content.
        return new HashSet<GeometricObject>(containedGeometricObjects.keySet());
    }

    private final DefaultPropertyManager<GeometricObject> addedGeometricObjectManager =
        new DefaultPropertyManager<>(PlaneDelegate.class.getName() + "-Add.GeometricObject");
    @Override
    public void addGeometricObject(GeometricObject object) {
        // Adding an object already present does nothing and fires no added event.
        if (!containedGeometricObjects.containsKey(object)) {
            final ShapeOrPositionChangedListener listener = new ShapeOrPositionChangedListener(object);
            containedGeometricObjects.put(object, listener);
            object.getShapeOrPositionChangedListenable().addListener(listener, false);
            // Registration comes before the added event, so shape changes from that point on are
            // already relayed.
            addedGeometricObjectManager.getChangeable().change(object);
        }
    }
    public Listenable<GeometricObject> getGeometricObjectAddedListenable() {
        return addedGeometricObjectManager.getListenable();
    }

    private final DefaultPropertyManager<GeometricObject> removedGeometricObjectManager =
        new DefaultPropertyManager<>(PlaneDelegate.class.getName() + "-Removed.GeometricObject");
    @Override
    public void removeGeometricObject(GeometricObject object) {
        // Removing an object that is not on the plane does nothing and fires no removed event.
        if (containedGeometricObjects.containsKey(object)) {
            // The removed event fires while the object is still in the map and still relayed;
            // unregistering and dropping it follow.
            removedGeometricObjectManager.getChangeable().change(object);
            final ShapeOrPositionChangedListener listener = containedGeometricObjects.get(object);
            object.getShapeOrPositionChangedListenable().removeListener(listener);
            containedGeometricObjects.remove(object);
        }
    }
    public Listenable<GeometricObject> getGeometricObjectRemovedListenable() {
        return removedGeometricObjectManager.getListenable();
    }

    /**
     * Fed only by ShapeOrPositionChangedListener instances, one per contained object.
     */
    private final DefaultPropertyManager<GeometricObject> shapeOrPositionManager =
        new DefaultPropertyManager<>(PlaneDelegate.class.getName() + "-ShapeOrPositionManager.GeometricObject");
    public Listenable<GeometricObject> getGeometricObjectChangedShapeOrPositionListenable() {
        return shapeOrPositionManager.getListenable();
    }

    private final DefaultPropertyManager<Point> selectedPointManager =
        new DefaultPropertyManager<>(PlaneDelegate.class.getName() + "-Point");
    @Override
    public void select(Point pointOnPlane) {
        // Any point is published as is; it is not checked against the contents.
        selectedPointManager.getChangeable().change(pointOnPlane);
    }
    @Override
    public Listenable<Point> getSelectedPointListenable() {
        return selectedPointManager.getListenable();
    }

    private final DefaultPropertyManager<Collection<GeometricObject>> selectedGeometricObjectsManager =
        new DefaultPropertyManager<>(PlaneDelegate.class.getName() + "-SelectedGeometricObjects");
    @Override
    public void select(Collection<GeometricObject> geometricObjects) {
        // Copy the contents and keep only requested objects that are on the plane: contents {a, b}
        // and request {b, c} publish {b}.
        final Set<GeometricObject> selectedObjects = new HashSet<GeometricObject>(containedGeometricObjects.keySet());
        selectedObjects.retainAll(geometricObjects);
        // An empty intersection is still published, as an empty set.
        selectedGeometricObjectsManager.getChangeable().change(selectedObjects);
    }
    @Override
    public Listenable<Collection<GeometricObject>> getSelectedObjectsListenable() {
        return selectedGeometricObjectsManager.getListenable();
    }

    /**
     * Binds one contained object so the relayed event names which object changed; the incoming
     * event value itself is not used.
     */
    private class ShapeOrPositionChangedListener implements Listenable.Listener<GeometricObject.ShapeOrPositionChanged> {
        private final GeometricObject geometricObject;
        ShapeOrPositionChangedListener(GeometricObject geometricObject) {
            this.geometricObject = geometricObject;
        }
        @Override
        public void changed(GeometricObject.ShapeOrPositionChanged changeEvent) {
            shapeOrPositionManager.getChangeable().change(geometricObject);
        }
    }

    @Override
    public String toString() {
        return "[" + PlaneDelegate.class.getSimpleName() + "(" +
                "containedGeometricObjects=" + containedGeometricObjects.keySet() +
                ")]";
    }
}
