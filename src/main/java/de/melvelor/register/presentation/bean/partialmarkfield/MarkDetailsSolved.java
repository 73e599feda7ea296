/*
 * Reads one mark-details object once, in the constructor, and stores its values as plain numbers
 * plus two codes. Renderer.renderMark can then size and place a mark without knowing which mark
 * subtype it was given. The subtype decides where length, width and cut length come from, and any
 * field a branch does not set stays at 0. Nothing re-reads the source afterwards, so changed
 * details need a new instance.
 */
package de.melvelor.register.presentation.bean.partialmarkfield;

import de.melvelor.register.business.partialmarkfield.api.IMarkDetails;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsBlock;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsDoubleBlock;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsDoubleEdge;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsDoubleWedge;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsEdge;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsWedge;

public class MarkDetailsSolved {

    /**
     * Renderer.renderMark uses this to cap the undefined-RGB stretch of edge marks. For a double
     * edge with length 2 and distance 10 that is min(2 * 0.5, 10 - 2 - 1) = 1.
     */
    private double markDistance;
    private double markLength;
    private double markCutLength;
    private double markWidth;
    private int geometry;
    private int orientation;

    MarkDetailsSolved(IMarkDetails markDetails) {
        update(markDetails);
    }

    private void update(IMarkDetails markDetails) {
        markDistance = markDetails.getDistanceMm().getValue();
        geometry = markDetails.getGeometry();
        orientation = markDetails.getOrientation();
        // The instanceof checks run in order and the first match wins. An object matching none of
        // them leaves length, width and cut length at 0.
        if (markDetails instanceof IMarkDetailsBlock) {
            IMarkDetailsBlock markDetailsBlock = (IMarkDetailsBlock) markDetails;
            markLength = markDetailsBlock.getLengthMm().getValue();
            markWidth = markDetailsBlock.getWidthMm().getValue();
            // Block details have no cut length, so a fixed 1 is stored instead.
            markCutLength = 1;
        } else if (markDetails instanceof IMarkDetailsWedge) {
            IMarkDetailsWedge markDetailsWedge = (IMarkDetailsWedge) markDetails;
            markLength = markDetailsWedge.getLengthMm().getValue();
            markWidth = markDetailsWedge.getWidthMm().getValue();
            markCutLength = markDetailsWedge.getCutLengthMm().getValue();
        } else if (markDetails instanceof IMarkDetailsDoubleBlock) {
            IMarkDetailsDoubleBlock markDetailsDoubleBlock = (IMarkDetailsDoubleBlock) markDetails;
            markLength = markDetailsDoubleBlock.getLengthMm().getValue();
            markWidth = markDetailsDoubleBlock.getWidthMm().getValue();
            markCutLength = markDetailsDoubleBlock.getCutLengthMm().getValue();
        } else if (markDetails instanceof IMarkDetailsDoubleWedge) {
            IMarkDetailsDoubleWedge markDetailsDoubleWedge = (IMarkDetailsDoubleWedge) markDetails;
            markLength = markDetailsDoubleWedge.getLengthMm().getValue();
            markWidth = markDetailsDoubleWedge.getWidthMm().getValue();
            markCutLength = markDetailsDoubleWedge.getCutLengthMm().getValue();
        } else if (markDetails instanceof IMarkDetailsEdge) {
            // Edge details supply no sizes: length 0 and width 10 are fixed and cut length stays
            // 0. For geometry 4, renderMark then draws with its own length of 1.
            markLength = 0.0;
            markWidth = 10.0;
        } else if (markDetails instanceof IMarkDetailsDoubleEdge) {
            IMarkDetailsDoubleEdge markDetailsDoubleEdge = (IMarkDetailsDoubleEdge) markDetails;
            markLength = markDetailsDoubleEdge.getLengthMm().getValue();
            // Width is fixed at 10 as for a single edge, and cut length stays 0.
            markWidth = 10.0;
        }
    }

    public double getMarkDistance() {
        return markDistance;
    }

    public double getMarkLength() {
        return markLength;
    }

    public double getMarkCutLength() {
        return markCutLength;
    }

    public double getMarkWidth() {
        return markWidth;
    }

    public int getGeometry() {
        return geometry;
    }

    /**
     * Renderer.renderMark switches on this value (4, 5 or 6) to choose how edge and double-edge
     * marks are drawn.
     */
    public int getOrientation() {
        return orientation;
    }
}
