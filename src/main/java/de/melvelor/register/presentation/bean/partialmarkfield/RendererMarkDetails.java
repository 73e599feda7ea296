/*
 * Draws two copies of the mark one mark distance apart to show the mark's length, cut, width and
 * spacing. In web direction the copies sit side by side horizontally; otherwise the pair is drawn
 * rotated 90 degrees. The measure points of both copies are converted to device space while the
 * drawing transform is still current. The view is then fitted to the bounds and flushed, and
 * dimension lines are drawn between the stored points. updateData(facade) stores the facade and
 * reads the details at once; doRender re-reads them on every call when details exist.
 */
package de.melvelor.register.presentation.bean.partialmarkfield;

import de.melvelor.register.business.partialmarkfield.api.IGeneralOneDimensional;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class RendererMarkDetails extends Renderer {
    public static final String EDIT_KEY_DISTANCE = "DISTANCE";
    public static final String EDIT_KEY_LENGTH = "LENGTH";
    public static final String EDIT_KEY_WIDTH = "WIDTH";
    public static final String EDIT_KEY_CUT = "CUT";

    private IPartialMarkFieldFacade markFieldFacade;
    private MarkDetailsSolved markDetailsSolved;

    /**
     * mp2 belongs to the mark at the origin and mp1 to the mark at −markDistance. Length and cut
     * are measured on mp2 and width on mp1. The distance runs from mp2's EDGE1 back to mp1's
     * EDGE1.
     */
    private void renderDimensionsInWebDir(Canvas c, MeasurePoints mp1, MeasurePoints mp2) {
        Point2D p1 = new Point2D.Double();
        Point2D p2 = new Point2D.Double();

        p1 = mp2.getPoint(MeasurePoints.ID.LENGTH1);
        p2 = mp2.getPoint(MeasurePoints.ID.LENGTH2);
        renderDimension(c, p1, p2, EDIT_KEY_LENGTH, Canvas.MeasureLineDirection.HORIZONTAL);

        p1 = mp2.getPoint(MeasurePoints.ID.CUT1);
        p2 = mp2.getPoint(MeasurePoints.ID.CUT2);
        renderDimension(c, p1, p2, EDIT_KEY_CUT, Canvas.MeasureLineDirection.HORIZONTAL);

        p1 = mp1.getPoint(MeasurePoints.ID.EDGE1);
        p2 = mp1.getPoint(MeasurePoints.ID.EDGE2);
        renderDimension(c, p1, p2, EDIT_KEY_WIDTH, Canvas.MeasureLineDirection.VERTICAL);

        p1 = mp2.getPoint(MeasurePoints.ID.EDGE1);
        p2 = mp1.getPoint(MeasurePoints.ID.EDGE1);
        renderDimension(c, p1, p2, EDIT_KEY_DISTANCE, Canvas.MeasureLineDirection.HORIZONTAL);
    }

    /**
     * After the 90-degree rotation, width runs horizontally and length and cut run vertically,
     * with each taken from the mark shown.
     */
    private void renderDimensionsAcrossWebDir(Canvas c, MeasurePoints mp1, MeasurePoints mp2) {
        Point2D p1 = new Point2D.Double();
        Point2D p2 = new Point2D.Double();

        p1 = mp1.getPoint(MeasurePoints.ID.EDGE1);
        p2 = mp1.getPoint(MeasurePoints.ID.EDGE2);
        renderDimension(c, p1, p2, EDIT_KEY_WIDTH, Canvas.MeasureLineDirection.HORIZONTAL);

        p1 = mp1.getPoint(MeasurePoints.ID.LENGTH1);
        p2 = mp1.getPoint(MeasurePoints.ID.LENGTH2);
        renderDimension(c, p1, p2, EDIT_KEY_LENGTH, Canvas.MeasureLineDirection.VERTICAL);

        p1 = mp2.getPoint(MeasurePoints.ID.CUT1);
        p2 = mp2.getPoint(MeasurePoints.ID.CUT2);
        renderDimension(c, p1, p2, EDIT_KEY_CUT, Canvas.MeasureLineDirection.VERTICAL);

        // Across the web, the distance runs from EDGE1 of the first mark to EDGE1 of the second.
        p1 = mp1.getPoint(MeasurePoints.ID.EDGE1);
        p2 = mp2.getPoint(MeasurePoints.ID.EDGE1);
        renderDimension(c, p1, p2, EDIT_KEY_DISTANCE, Canvas.MeasureLineDirection.HORIZONTAL);
    }

    /**
     * Both marks use the fixed orientation argument 3 instead of the solved orientation, with
     * lower-left references; for a distance of 30 they sit at x = −30 and x = 0.
     */
    private MeasurePoints[] renderInWebDir(Canvas c) {
        MeasurePoints mp1 = renderMark(c, -markDetailsSolved.getMarkDistance(), 0.0, markDetailsSolved.getGeometry(), 3,
                MARKREF_X_LOWER, MARKREF_Y_LOWER, true);
        MeasurePoints mp2 = renderMark(c, 0.0, 0.0, markDetailsSolved.getGeometry(), 3, MARKREF_X_LOWER,
                MARKREF_Y_LOWER, true);
        return transformMeasurePointsFromModelToDeviceSpace(c, mp1, mp2);
    }

    /**
     * The second mark is offset along −y in the rotated frame, so on screen it lies beside the
     * first across the web.
     */
    private MeasurePoints[] renderAcrossWebDir(Canvas c) {
        c.pushTransformation();
        c.addRotation(90.0);
        MeasurePoints mp1 =
                renderMark(c, 0, 0, markDetailsSolved.getGeometry(), 3, MARKREF_X_LOWER, MARKREF_Y_LOWER, true);
        MeasurePoints mp2 =
                renderMark(c, 0, -markDetailsSolved.getMarkDistance(), markDetailsSolved.getGeometry(), 3, MARKREF_X_LOWER,
                        MARKREF_Y_LOWER, true);
        // This must run before popTransformation, or the points would lose the 90-degree rotation.
        MeasurePoints[] measurePointsArray = transformMeasurePointsFromModelToDeviceSpace(c, mp1, mp2);
        c.popTransformation();
        return measurePointsArray;
    }

    @Override
    public void doRender(Canvas c) {
        if (markFieldFacade.getMarkDetails() != null) {
            // Re-reads the details so changes since the last updateData call are drawn.
            updateData();

            c.setDeviceCoords();
            // dir
            boolean isWebDir = false;
            if (markFieldFacade.getGeneral() instanceof IGeneralOneDimensional) {
                // Only a one-dimensional general setting with field direction 1 selects web
                // direction; any other general setting renders across the web.
                isWebDir = ((IGeneralOneDimensional) markFieldFacade.getGeneral()).getFieldDirection() == 1;
            }

            MeasurePoints[] measurePoints = isWebDir ? renderInWebDir(c) : renderAcrossWebDir(c);

            Rectangle2D bBox = c.computeBounds();
            if (bBox != null) {
                // The border sizes differ by direction to leave room for that layout's dimension
                // lines.
                if (isWebDir)
                    c.setModelArea(new Rectangle2D.Double(bBox.getX(), bBox.getY() + bBox.getHeight(), bBox.getWidth(), -bBox.getHeight()),
                            Canvas.AspectRatio.FIT_MAX, 30.0, 20.0, 20.0, 20.0);
                else
                    c.setModelArea(new Rectangle2D.Double(bBox.getX(), bBox.getY() + bBox.getHeight(), bBox.getWidth(), -bBox.getHeight()),
                            Canvas.AspectRatio.FIT_MAX, 25.0, 10.0, 25.0, 20.0);
            }
            c.flush();

            // The points are already in device space, so they stay valid after the model area
            // changes.
            if (isWebDir)
                renderDimensionsInWebDir(c, measurePoints[0], measurePoints[1]);
            else
                renderDimensionsAcrossWebDir(c, measurePoints[0], measurePoints[1]);
            c.setDeviceCoords();
            c.flush();
        } else {
            c.pushTransformation();
            c.setDeviceCoords();
            c.getGraphics().setColor(Color.red);
            c.getGraphics().drawString("data not available", 10, 10);
            c.popTransformation();
        }
    }

    private void updateData() {
        markDetailsSolved = new MarkDetailsSolved(markFieldFacade.getMarkDetails());
    }

    /**
     * Stores the facade and reads its mark details immediately, so the facade must not be null
     * here.
     */
    @Override
    void updateData(IPartialMarkFieldFacade newMarkFieldFacade) {
        markFieldFacade = newMarkFieldFacade;
        updateData();
    }
}
