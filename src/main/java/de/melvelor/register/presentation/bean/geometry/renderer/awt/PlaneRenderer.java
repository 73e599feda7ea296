/*
 * AWT rendering front for a plane. It attaches to a plane's observable and interactor and draws
 * and measures the plane's objects through renderers from a repository. It maps view clicks to
 * selections and announces redraws with PLANE_CHANGED events. The affinity and the orientations
 * set the mapping between model and view coordinates.
 */
package de.melvelor.register.presentation.bean.geometry.renderer.awt;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.presentation.bean.geometry.PlaneConfigurationObservable;
import de.melvelor.register.presentation.bean.geometry.PlaneInteractor;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

public abstract class PlaneRenderer {
    public enum PlaneEvents {
        PLANE_CHANGED
    }

    /**
     * The repository must supply a renderer for every object the attached plane holds.
     */
    public static PlaneRenderer createPlaneRendererForPlane(RendererRepository rendererRepository) {
        return new PlaneRendererImpl(rendererRepository);
    }

    public abstract Listenable<PlaneEvents> getPlaneEventsListenable();

    public abstract void setModelToViewAxesAffinity(ModelToViewAxesAffinity affinity);
    public abstract void setXAxisModelToViewOrientation(ModelToViewAxisOrientation xAxisOrientation);
    public abstract void setYAxisModelToViewOrientation(ModelToViewAxisOrientation yAxisOrientation);

    public abstract Rectangle getMinimumBoundingRectangle();
    public abstract void renderPlane(Graphics graphics);
    public abstract void pointSelected(Point2D selectedPointViewCoordinates);

    public abstract void attachPlane(PlaneConfigurationObservable aPlaneConfigurationObservable,
                                     PlaneInteractor aPlaneInteractor);
    public abstract void detachPlane();
}
