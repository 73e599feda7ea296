/*
 * Shows a plane renderer in a fixed-size Swing panel and turns mouse releases into plane
 * coordinates. Painting stacks three steps: the user zoom and a fixed offset from
 * getEffectiveTransform, then a scale that fits the plane's bounding box into 90 % of the panel,
 * then a translation that centres it. The fit and centring part is kept in paintTransform, so the
 * mouse handler inverts the mapping that was last painted. The panel repaints whenever the
 * renderer reports a plane event or the zoom changes.
 */
package de.melvelor.register.presentation.bean.dotmarkfield;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.presentation.bean.geometry.renderer.awt.ModelToViewAxesAffinity;
import de.melvelor.register.presentation.bean.geometry.renderer.awt.ModelToViewAxisOrientation;
import de.melvelor.register.presentation.bean.geometry.renderer.awt.PlaneRenderer;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Panel, in dem Bild und Kontrolle ist; beim mouseReleased wird der
 * angeklickte Punkt in Ebenenkoordinaten an den PlaneRenderer gemeldet.
 */

class DotMarkPlanePanelImpl extends JPanel {
    private static final Logger logger = Logger
            .getLogger(DotMarkPlanePanelImpl.class);
    private static final long serialVersionUID = 1L;
    private final PlaneRenderer planeRenderer;
    private final Dimension planePanelSize;
    private final AffineTransform translateTransform;
    private AffineTransform scaleTransform;
    /**
     * Fit scale and centring from the latest paint; identity until the first paint, so an earlier
     * click is inverted without them.
     */
    private AffineTransform paintTransform;

    private final MouseAdapter mouseAdapter = new MouseAdapter() {
        @Override
		public void mouseReleased(MouseEvent e) {
            // Rebuilds the chain paint applies, effective transform then paintTransform, and
            // inverts it; e.g. with zoom 1, offset (5, 10), fit scale 2 and no centring shift, a
            // click at (25, 30) maps to (10, 10).
            try {
                AffineTransform transform = new AffineTransform();
                transform.concatenate(getEffectiveTransform());
                transform.concatenate(paintTransform);
                Point2D inverseTransformed = transform.inverseTransform(
                        e.getPoint(), null);
                planeRenderer.pointSelected(inverseTransformed);
            } catch (NoninvertibleTransformException ex) {
                // A singular chain, such as one with a zero zoom, is rethrown as an unchecked
                // exception.
                throw new IllegalStateException(ex);
            }
        }
    };

    private final Listenable.Listener<PlaneRenderer.PlaneEvents> planeEventsListener = new Listenable.Listener<PlaneRenderer.PlaneEvents>() {
        @Override
        public void changed(PlaneRenderer.PlaneEvents planeEvents) {
            // Any plane event repaints; the event value is not inspected.
            triggerPlaneRendering();
        }
    };

    DotMarkPlanePanelImpl(final PlaneRenderer planeRenderer,
            final Dimension planePanelSize,
            final ModelToViewAxesAffinity modelToViewAxesAffinity) {
        this.planeRenderer = planeRenderer;
        this.planePanelSize = planePanelSize;

        addMouseListener(mouseAdapter);

        super.setSize(planePanelSize);
        // Reads planePanelSize, so it has to come after that field is assigned.
        setScaleFactor(1.0);
        // Applied before the zoom scale, so the offset grows with the zoom.
        translateTransform = AffineTransform.getTranslateInstance(5.0, 10.0);
        paintTransform = new AffineTransform();

        planeRenderer.setModelToViewAxesAffinity(modelToViewAxesAffinity);
        planeRenderer
                .setXAxisModelToViewOrientation(ModelToViewAxisOrientation.MODEL_AXIS_PARALLEL_TO_VIEW_AXIS);
        planeRenderer
                .setYAxisModelToViewOrientation(ModelToViewAxisOrientation.MODEL_AXIS_PARALLEL_TO_VIEW_AXIS);

        planeRenderer.getPlaneEventsListenable().addListener(
                planeEventsListener);
    }

    @Override
	public void paint(Graphics g) {
        super.paint(g);
        Graphics2D g2D = (Graphics2D) g.create();
        g2D.transform(getEffectiveTransform());
        Rectangle planeRendererRectangle = planeRenderer
                .getMinimumBoundingRectangle();
        logger.debug("");
        logger.debug("panel width:" + planePanelSize.getWidth() + ", height:"
                + (planePanelSize.getHeight()));
        logger.debug("plane width:" + (planeRendererRectangle.width)
                + ", height:" + (planeRendererRectangle.height) + ", maxWidth:"
                + (planeRendererRectangle.getMaxX()));

        // Fit example: a 400 × 300 panel and a 200 × 100 box give usable 360 × 270 and scales 1.8
        // and 2.7; the smaller, 1.8, keeps the whole box visible. A zero box width or height makes
        // that ratio infinite, so min takes the other.
        double shrinkFactor = 0.9d;
        // scale renderer to panel-size
        double usableWidth = planePanelSize.width * shrinkFactor;
        double widthScale = usableWidth / (planeRendererRectangle.width);
        double usableHeight = planePanelSize.height * shrinkFactor;
        double heightScale = usableHeight / (planeRendererRectangle.height);

        logger.debug("usableWidth:" + usableWidth + ", widthScale:"
                + widthScale);
        logger.debug("usableHight:" + usableHeight + ", heightScale:"
                + heightScale);

        double scale = Math.min(heightScale, widthScale);
        AffineTransform paintScaleTransform = AffineTransform
                .getScaleInstance(scale, scale);
        g2D.transform(paintScaleTransform);

        // Rebuilt on each paint from the fit scale and centring only, for the mouse handler.
        paintTransform = new AffineTransform();
        paintTransform.concatenate(paintScaleTransform);
        // In scaled units: half the panel width over scale minus half the box, then minus box x so
        // the box's left edge lands there; in the example, (int) (111.1 − 100) = 11, minus x.
        // Halving the box is integer division.
        int tx = (int) ((planePanelSize.width / scale) / 2 - planeRendererRectangle.width / 2);
        tx = tx - ((planeRendererRectangle.x));
        int ty = (int) ((planePanelSize.height / scale) / 2 - planeRendererRectangle.height / 2);
        ty = ty - ((planeRendererRectangle.y));
        logger.debug("tx:" + tx + ", ty:" + ty);
        AffineTransform paintTranslateTransform = AffineTransform
                .getTranslateInstance(tx, ty);
        g2D.transform(paintTranslateTransform);
        paintTransform.concatenate(paintTranslateTransform);

        // Renders with the whole chain in place.
        planeRenderer.renderPlane(g2D);
    }

    /**
     * Zoom; the preferred size follows and is truncated, e.g. 400 × 300 at 1.5 becomes 600 × 450.
     */
    void setScaleFactor(final double scaleFactor) {
        scaleTransform = AffineTransform.getScaleInstance(scaleFactor,
                scaleFactor);
        int scaledWidth = (int) (planePanelSize.width * scaleFactor);
        int scaledHeight = (int) (planePanelSize.height * scaleFactor);
        setPreferredSize(new Dimension(scaledWidth, scaledHeight));
        triggerPlaneRendering();
    }

    private AffineTransform getEffectiveTransform() {
        // The scale comes after the translate, so a point q lands at zoom × (q + (5, 10)).
        AffineTransform effectiveTransform = new AffineTransform(scaleTransform);
        effectiveTransform.concatenate(translateTransform);
        return effectiveTransform;
    }

    private void triggerPlaneRendering() {
        // revalidate lets a changed preferred size take effect; repaint then redraws.
        revalidate();
        repaint();
    }

    void detachPlane() {
        planeRenderer.detachPlane();
    }
}
