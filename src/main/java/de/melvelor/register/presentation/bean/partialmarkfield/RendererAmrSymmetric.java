/*
 * Draws a symmetric AMR as two copies of the mark mirrored through the origin, the second rotated
 * 180 degrees, with the key-colour distance between them. Afterwards it adds one dimension line
 * for that distance. updateData reads the facade eagerly, storing the AMR and mark details.
 * doRender uses only those stored values and shows red fallback text when the AMR is not
 * symmetric.
 */
package de.melvelor.register.presentation.bean.partialmarkfield;

import de.melvelor.register.business.partialmarkfield.api.IAmrSymmetricMarkField;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class RendererAmrSymmetric extends Renderer {
    public static final String EDIT_KEY_DISTANCE_KEY_COLOR = "DISTKEYCOL";

    private MarkDetailsSolved markDetailsSolved;
    private IAmrSymmetricMarkField amrSymm;
    /**
     * Falls back to 10 whenever the AMR is not symmetric.
     */
    private double symmDistanceKeyColour = 10.0;   // not solved

    /**
     * Draws one line at y = −markWidth/2 from −d/2 to d/2; for d = 10 and mark width 4, that is
     * from (−5, −2) to (5, −2).
     */
    public void renderDimensions(Canvas c){
        Point2D p1 = new Point2D.Double();
        Point2D p2 = new Point2D.Double();

        // symm distance keycolour
        p1.setLocation(-symmDistanceKeyColour/2.0, -markDetailsSolved.getMarkWidth()/2.0);
        p2.setLocation( symmDistanceKeyColour/2.0, -markDetailsSolved.getMarkWidth()/2.0);
        renderDimension(c, p1, p2, EDIT_KEY_DISTANCE_KEY_COLOR, Canvas.MeasureLineDirection.HORIZONTAL);
    }

    @Override
    void updateData(IPartialMarkFieldFacade markFieldFacade) {
        // Reset first, so a previously read symmetric AMR does not survive an update to a
        // non-symmetric one.
        amrSymm = null;
        symmDistanceKeyColour = 10.0;  // not available
        if (markFieldFacade.getAmr() instanceof IAmrSymmetricMarkField) {
            amrSymm = (IAmrSymmetricMarkField)markFieldFacade.getAmr();
            symmDistanceKeyColour = amrSymm.getDistanceKeyColourMm().getValue();
        }

        markDetailsSolved = new MarkDetailsSolved(markFieldFacade.getMarkDetails());
    }

    @Override
    public void doRender(Canvas c) {
        if (amrSymm != null) {
            c.setDeviceCoords();

            // mark
            renderMark(c, symmDistanceKeyColour/2.0, 0.0, markDetailsSolved.getGeometry(), markDetailsSolved.getOrientation(), MARKREF_X_LOWER, MARKREF_Y_CENTER, false);

            c.pushTransformation();
            // Rotating 180 degrees draws the same call as the mirror image at −d/2, so the gap
            // between the two marks is d.
            c.addRotation(180.0);
            renderMark(c, symmDistanceKeyColour/2.0, 0.0, markDetailsSolved.getGeometry(), markDetailsSolved.getOrientation(), MARKREF_X_LOWER, MARKREF_Y_CENTER, false);
            c.popTransformation();

            Rectangle2D bBox = c.computeBounds();
            if (bBox != null) {
                c.setModelArea(new Rectangle2D.Double(bBox.getX(), bBox.getY()+bBox.getHeight(), bBox.getWidth(), -bBox.getHeight()), Canvas.AspectRatio.FIT_MAX, 20.0, 20.0, 20.0, 40.0);
            }
            c.flush();

            // Dimensions are drawn after the view is fitted to the marks' bounds and flushed.
            renderDimensions(c);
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

}
