/*
 * Draws an attached plane's objects with AWT, computes their view bounds and turns view clicks
 * into selections. attachPlane copies the plane's current contents into objectsInPlane and
 * registers three listeners that keep that set in step and fire PLANE_CHANGED; detachPlane undoes
 * this. Rendering, bounds and hit testing all ask the RendererRepository for each object's
 * renderer and share one axis swap/flip transform. Renderers work in model coordinates: rendering
 * applies the inverse transform to the graphics, while clicks are mapped with the view-to-model
 * transform directly.
 */
package de.melvelor.register.presentation.bean.geometry.renderer.awt;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.presentation.bean.geometry.GeometricObject;
import de.melvelor.register.presentation.bean.geometry.PlaneConfigurationObservable;
import de.melvelor.register.presentation.bean.geometry.PlaneInteractor;
import de.melvelor.register.presentation.bean.geometry.Point;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.util.Collection;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArraySet;

class PlaneRendererImpl extends PlaneRenderer {
    private final RendererRepository rendererRepository;
    /**
     * Copy-on-write set: the loops here iterate a snapshot, so listener adds or removes during
     * them do not disturb iteration, and add/remove report whether the set changed.
     */
    private final Collection<GeometricObject> objectsInPlane = new CopyOnWriteArraySet<>();

    private final DefaultPropertyManager<PlaneEvents> planeEventsManager = new DefaultPropertyManager<>(PlaneRendererImpl.class.getSimpleName());
    @Override
    public Listenable<PlaneEvents> getPlaneEventsListenable() {
        return planeEventsManager.getListenable();
    }

    /**
     * Both are null while detached; isAttachedToPlane checks only planeInteractor.
     */
    private PlaneConfigurationObservable planeConfigurationObservable;
    private PlaneInteractor planeInteractor;

    /**
     * These defaults give an identity mapping between model and view.
     */
    private ModelToViewAxesAffinity affinity = ModelToViewAxesAffinity.MODEL_X_Y_ALONG_VIEW_X_Y;
    private ModelToViewAxisOrientation xAxisOrientation = ModelToViewAxisOrientation.MODEL_AXIS_PARALLEL_TO_VIEW_AXIS;
    private ModelToViewAxisOrientation yAxisOrientation = ModelToViewAxisOrientation.MODEL_AXIS_PARALLEL_TO_VIEW_AXIS;

    PlaneRendererImpl(RendererRepository rendererRepository) {
        this.rendererRepository = rendererRepository;
    }

    @Override
    public void setModelToViewAxesAffinity(ModelToViewAxesAffinity affinity) {
        // The setters only store the value and fire no PLANE_CHANGED event, so listeners are not
        // prompted to redraw.
        this.affinity = affinity;
    }

    @Override
    public void setXAxisModelToViewOrientation(ModelToViewAxisOrientation xAxisOrientation) {
        this.xAxisOrientation = xAxisOrientation;
    }

    @Override
    public void setYAxisModelToViewOrientation(ModelToViewAxisOrientation yAxisOrientation) {
        this.yAxisOrientation = yAxisOrientation;
    }

    @Override
    public void renderPlane(Graphics g) {
        if (!isAttachedToPlane())
            return;
        // Works on a copy of the Graphics, which must be a Graphics2D, so the applied transform
        // does not reach the caller's graphics.
        final Graphics2D g2d = (Graphics2D)g.create();

        final AffineTransform modelToViewTransform;
        try {
            // The matrix only swaps and negates axes, so its determinant is 1 or -1 and inversion
            // succeeds for every setting. The inverse matters because swap plus flip is not
            // self-inverse: [[0,1],[-1,0]] inverts to [[0,-1],[1,0]].
            modelToViewTransform = getViewToModelTransform().createInverse();
        } catch (NoninvertibleTransformException e) {
            throw new IllegalStateException(e);
        }
        g2d.transform(modelToViewTransform);

        // Each renderer draws in model coordinates; the transform on g2d maps them to view.
        for (GeometricObject object : objectsInPlane) {
            Renderer handler = rendererRepository.getRendererForGeometricObject(object);
            handler.render(g2d);
        }
    }

    public Rectangle getMinimumBoundingRectangle() {
        // A detached renderer reports an empty rectangle at the origin.
        if (!isAttachedToPlane()) {
            return new Rectangle();
        }

        // Every merged bound replaces these start values, so merging nothing leaves min above max.
        int modelMinX = Integer.MAX_VALUE;
        int modelMinY = Integer.MAX_VALUE;
        int modelMaxX = Integer.MIN_VALUE;
        int modelMaxY = Integer.MIN_VALUE;

        // Unions the renderers' model-space bounds: (0,0,10,5) and (20,-5,5,5) give x 0..25 and y
        // -5..5.
        for (GeometricObject object : objectsInPlane) {
            Renderer handler = rendererRepository.getRendererForGeometricObject(object);
            Rectangle minimumBoundingRectangle = handler.getMinimumBoundingRectangle();
            modelMinX = (int)Math.min(modelMinX, minimumBoundingRectangle.getMinX());
            modelMinY = (int)Math.min(modelMinY, minimumBoundingRectangle.getMinY());
            modelMaxX = (int)Math.max(modelMaxX, minimumBoundingRectangle.getMaxX());
            modelMaxY = (int)Math.max(modelMaxY, minimumBoundingRectangle.getMaxY());
        }

        // Catches the case where nothing was merged, for example an empty objectsInPlane.
        if (modelMinX > modelMaxX || modelMinY > modelMaxY) {
            return new Rectangle();
        }

        final Rectangle modelMinimumBoundingRectangle = new Rectangle(modelMinX, modelMinY,
                                                                     modelMaxX - modelMinX, modelMaxY - modelMinY);

        final AffineTransform modelToViewTransform;
        try {
            modelToViewTransform = getViewToModelTransform().createInverse();
        } catch (NoninvertibleTransformException e) {
            throw new IllegalStateException(e);
        }

        // Bounds of the model rectangle in view space; with MODEL_X_Y_ALONG_VIEW_Y_X the example
        // above becomes (-5,0,10,25).
        return modelToViewTransform.createTransformedShape(modelMinimumBoundingRectangle).getBounds();
    }

    public void pointSelected(Point2D selectedPointViewCoordinates) {
        if (!isAttachedToPlane())
            return;

        // No inverse is needed here: the view-to-model transform maps the view point straight into
        // model coordinates.
        final Point2D selectedPointModelCoordinates = getViewToModelTransform().transform(selectedPointViewCoordinates, null);

        // The published Point truncates toward zero (-2.7 becomes -2), but hit testing below uses
        // the unrounded coordinates.
        final Point pointOnPlane = new Point((int)selectedPointModelCoordinates.getX(), (int)selectedPointModelCoordinates.getY());
        planeInteractor.select(pointOnPlane);

        // Collects every object whose renderer contains the point; an empty set is still passed
        // on.
        final Collection<GeometricObject> selectedObjects = new HashSet<>();
        for (GeometricObject object : objectsInPlane) {
            Renderer handler = rendererRepository.getRendererForGeometricObject(object);
            if (handler.contains(selectedPointModelCoordinates)) {
                selectedObjects.add(object);
            }
        }
        planeInteractor.select(selectedObjects);
    }

    /**
     * Call detachPlane before attaching another plane, because nothing from a previous attachment
     * is removed here.
     */
    @Override
    public void attachPlane(PlaneConfigurationObservable aPlaneConfigurationObservable, PlaneInteractor aPlaneInteractor) {
        // Takes the plane's current contents before subscribing; later additions and removals
        // arrive through the listeners.
        objectsInPlane.addAll(aPlaneConfigurationObservable.getPlaneContent());

        planeConfigurationObservable = aPlaneConfigurationObservable;
        planeInteractor = aPlaneInteractor;

        planeConfigurationObservable.getGeometricObjectAddedListenable().addListener(objectAddedListener, false);
        planeConfigurationObservable.getGeometricObjectRemovedListenable().addListener(objectRemovedListener, false);
        planeConfigurationObservable.getGeometricObjectChangedShapeOrPositionListenable().addListener(objectChangedListener, false);

        triggerRenderedPlaneChangedEvent();
    }

    @Override
    public void detachPlane() {
        // Called while detached, it skips unsubscribing but still clears objects and fires
        // PLANE_CHANGED.
        if (planeConfigurationObservable != null) {
            planeConfigurationObservable.getGeometricObjectChangedShapeOrPositionListenable().removeListener(objectChangedListener);
            planeConfigurationObservable.getGeometricObjectRemovedListenable().removeListener(objectRemovedListener);
            planeConfigurationObservable.getGeometricObjectAddedListenable().removeListener(objectAddedListener);

            planeConfigurationObservable = null;
            planeInteractor = null;
        }

        objectsInPlane.clear();
        triggerRenderedPlaneChangedEvent();
    }

    private final Listenable.Listener<GeometricObject> objectAddedListener = new Listenable.Listener<GeometricObject>() {
        @Override
        public void changed(GeometricObject addedObject) {
            // Fires only if the object was new to the set, so repeated add events cause no extra
            // redraw.
            if (objectsInPlane.add(addedObject)) {
                triggerRenderedPlaneChangedEvent();
            }
        }
    };

    private final Listenable.Listener<GeometricObject> objectRemovedListener = new Listenable.Listener<GeometricObject>() {
        @Override
        public void changed(GeometricObject removedObject) {
            // Fires only if the object was in the set.
            if (objectsInPlane.remove(removedObject)) {
                triggerRenderedPlaneChangedEvent();
            }
        }
    };

    private final Listenable.Listener<GeometricObject> objectChangedListener = new Listenable.Listener<GeometricObject>() {
        @Override
        public void changed(GeometricObject changedObject) {
            // Fires for every change event, without checking that the object is in objectsInPlane.
            triggerRenderedPlaneChangedEvent();
        }
    };

    // Builds a pure axis swap/flip transform (no translation) from the configured affinity and orientations.
    private AffineTransform getViewToModelTransform() {
        // The matrix maps view (x,y) to model (m00*x+m01*y, m10*x+m11*y).
        double m00, m01, m10, m11;

        if (ModelToViewAxesAffinity.MODEL_X_Y_ALONG_VIEW_Y_X.equals(affinity)) {
            // With the swap, view x feeds model y and view y feeds model x.
            m00 = 0.0; m01 = 1.0; m10 = 1.0; m11 = 0.0;
        } else {
            m00 = 1.0; m01 = 0.0; m10 = 0.0; m11 = 1.0;
        }

        if (ModelToViewAxisOrientation.MODEL_AXIS_ANTIPARALLEL_TO_VIEW_AXIS.equals(xAxisOrientation)) {
            // Negates the column applied to view x; with the swap on, view (3,4) maps to model
            // (4,-3).
            m00 *= -1.0; m10 *= -1.0;
        }

        if (ModelToViewAxisOrientation.MODEL_AXIS_ANTIPARALLEL_TO_VIEW_AXIS.equals(yAxisOrientation)) {
            m01 *= -1.0; m11 *= -1.0;
        }

        // AffineTransform takes its entries column by column (m00, m10, m01, m11), followed by
        // zero translation.
        return new AffineTransform(m00, m10, m01, m11, 0.0, 0.0);
    }

    private void triggerRenderedPlaneChangedEvent() {
        planeEventsManager.getChangeable().change(PlaneEvents.PLANE_CHANGED);
    }

    private boolean isAttachedToPlane() {
        // attachPlane sets both references and detachPlane nulls both, so the interactor alone
        // tells whether a plane is attached.
        return planeInteractor != null;
    }
}
