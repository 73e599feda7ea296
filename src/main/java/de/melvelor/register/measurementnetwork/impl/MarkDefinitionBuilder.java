/*
 * Converts a partial mark field's settings into the MarkDefinition a sensor takes, with all
 * lengths in micrometres. First the mark details type is mapped to a shape code and its
 * orientation to an align code. Then clipping sizes are taken from the general settings, which are
 * zero for one-dimensional fields. Finally the mark sizes are set per type. Blocks, edges, double
 * edges and dots are sized directly. Wedges, double wedges and double blocks are sized by a
 * MarkShapeCalculator. Unsupported types or orientations raise an exception, which is logged
 * first.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.business.partialmarkfield.api.IGeneral;
import de.melvelor.register.business.partialmarkfield.api.IGeneralOneDimensional;
import de.melvelor.register.business.partialmarkfield.api.IGeneralTwoDimensional;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetails;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsBlock;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsDot;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsDoubleBlock;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsDoubleEdge;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsDoubleWedge;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsEdge;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsWedge;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.machine.component.sensor.api.MarkDefinition;

import org.apache.log4j.Logger;

public class MarkDefinitionBuilder {

    /**
     * Each mapping failure is logged as an error here before its exception is thrown.
     */
    private static final Logger logger = Logger.getLogger(MarkDefinitionBuilder.class);

    /**
     * Holds no state, so one builder can serve any number of createMarkDefinition calls.
     */
    public MarkDefinitionBuilder() {
    }

    // maps the mark details type to the sensor's shape code
    private static int mapGeometryToShape(final IMarkDetails markDetails) {
        // The first matching instanceof wins, so the order only matters for details that implement
        // more than one of these interfaces. Any other type raises IllegalArgumentException.
        final int shape;
        if (markDetails instanceof IMarkDetailsBlock) {
            shape = MarkDefinition.MARKSHAPE_BLOCK;
        } else if (markDetails instanceof IMarkDetailsWedge) {
            shape = MarkDefinition.MARKSHAPE_WEDGE;
        } else if (markDetails instanceof IMarkDetailsDoubleBlock) {
            shape = MarkDefinition.MARKSHAPE_DOUBLE_BLOCK;
        } else if (markDetails instanceof IMarkDetailsDoubleWedge) {
            shape = MarkDefinition.MARKSHAPE_DOUBLE_WEDGE;
        } else if (markDetails instanceof IMarkDetailsEdge) {
            shape = MarkDefinition.MARKSHAPE_EDGE;
        } else if (markDetails instanceof IMarkDetailsDoubleEdge) {
            shape = MarkDefinition.MARKSHAPE_DOUBLE_EDGE;
        } else if (markDetails instanceof IMarkDetailsDot) {
            shape = MarkDefinition.MARKSHAPE_DOT;
        } else {
            final String msg = "Don't know how to map type:" + markDetails.getClass().getSimpleName();
            logger.error(msg);
            throw new IllegalArgumentException(msg);
        }
        return shape;
    }

    // maps the mark orientation to the sensor's align code; unmapped orientations fall through to the error
    private static int mapOrientationToAlign(final IMarkDetails markDetails) {
        // Blocks and dots get 0 regardless of orientation. Wedges and double blocks share the
        // mapping of orientations 0 to 3, double wedges accept only 0 and 3, and edges and double
        // edges accept only 4 to 6.
        if (markDetails instanceof IMarkDetailsBlock) {
            return 0;
        }
        if (markDetails instanceof IMarkDetailsWedge) {
            final int orientation = ((IMarkDetailsWedge) markDetails).getOrientation();
            // An unlisted orientation leaves this switch and goes on to the later type checks, so
            // a plain wedge with, say, orientation 5 ends at the exception.
            switch (orientation) {
                case 0:
                    return MarkDefinition.MARKALIGN_LEADING_LEFT;
                case 1:
                    return MarkDefinition.MARKALIGN_TRAILING_LEFT;
                case 2:
                    return MarkDefinition.MARKALIGN_TRAILING_RIGHT;
                case 3:
                    return MarkDefinition.MARKALIGN_LEADING_RIGHT;
            }
        }
        if (markDetails instanceof IMarkDetailsDoubleWedge) {
            final int orientation = ((IMarkDetailsDoubleWedge) markDetails).getOrientation();
            // Orientations 1 and 2 are not mapped for double wedges.
            switch (orientation) {
                case 0:
                    return MarkDefinition.MARKALIGN_CENTERY_LEFT;
                case 3:
                    return MarkDefinition.MARKALIGN_CENTERY_RIGHT;
            }
        }
        if (markDetails instanceof IMarkDetailsDoubleBlock) {
            final int orientation = ((IMarkDetailsDoubleBlock) markDetails).getOrientation();
            switch (orientation) {
                case 0:
                    return MarkDefinition.MARKALIGN_LEADING_LEFT;
                case 1:
                    return MarkDefinition.MARKALIGN_TRAILING_LEFT;
                case 2:
                    return MarkDefinition.MARKALIGN_TRAILING_RIGHT;
                case 3:
                    return MarkDefinition.MARKALIGN_LEADING_RIGHT;
            }
        }
        if (markDetails instanceof IMarkDetailsEdge) {
            final int orientation = ((IMarkDetailsEdge) markDetails).getOrientation();
            switch (orientation) {
                // Edges use orientation codes 4 to 6, which are distinct from the wedge and block
                // codes 0 to 3.
                case 4:
                    return MarkDefinition.MARKALIGN_CENTERY_CENTERX;
                case 5:
                    return MarkDefinition.MARKALIGN_LEADING_CENTERX;
                case 6:
                    return MarkDefinition.MARKALIGN_TRAILING_CENTERX;
            }
        }
        if (markDetails instanceof IMarkDetailsDoubleEdge) {
            final int orientation = ((IMarkDetailsDoubleEdge) markDetails).getOrientation();
            switch (orientation) {
                case 4:
                    return MarkDefinition.MARKALIGN_CENTERY_CENTERX;
                case 5:
                    return MarkDefinition.MARKALIGN_LEADING_CENTERX;
                case 6:
                    return MarkDefinition.MARKALIGN_TRAILING_CENTERX;
            }
        }
        if (markDetails instanceof IMarkDetailsDot) {
            return 0;
        }
        // Reached both by unknown types and by known types whose orientation matched no case.
        final String errMsg = "Don't know how to map orientation for type" + markDetails.getClass().getSimpleName();
        logger.error(errMsg);
        throw new IllegalArgumentException(errMsg);
    }

    /**
     * Calls getMarkDetails three times and relies on it returning details of the same type each
     * time. The shape, align and clipping values are shared by every branch, and only the size
     * fields differ per type.
     */
    public MarkDefinition createMarkDefinition(final IPartialMarkFieldFacade partialMarkFieldFacade) {
        // general
        final int markShapeMicrometer, markAlignMicrometer, markSizeXMicrometer, markSizeYMicrometer, markRefSizeYMicrometer;
        int markGapSizeYMicrometer;
        final long clippingSizeXMicrometer, clippingSizeYMicrometer;

        // Both mappings run before any size is read, so an unsupported type or orientation fails
        // before the general settings are touched.
        markShapeMicrometer = mapGeometryToShape(partialMarkFieldFacade.getMarkDetails());
        markAlignMicrometer = mapOrientationToAlign(partialMarkFieldFacade.getMarkDetails());
        // A fixed 3000 µm gap. It feeds the double block calculation and goes into every
        // definition except the dot's, which resets it to 0.
        markGapSizeYMicrometer = 3000;

        final IGeneral general = partialMarkFieldFacade.getGeneral();
        // One-dimensional fields carry no clipping, so both clipping sizes are zero.
        if (general instanceof IGeneralOneDimensional) {
            clippingSizeXMicrometer = 0;
            clippingSizeYMicrometer = 0;
        } else if (general instanceof IGeneralTwoDimensional) {
            final IGeneralTwoDimensional generatl2D = (IGeneralTwoDimensional) general;
            // Multiplies first, then truncates to whole micrometres, like the mark sizes below.
            clippingSizeXMicrometer = (long) (generatl2D.getClippingSizeXMm().getValue() * 1000L);
            // Example: a clipping size of 12.3456 mm gives 12345.6 and is stored as 12345 µm.
            clippingSizeYMicrometer = (long) (generatl2D.getClippingSizeYMm().getValue() * 1000L);
        } else {
            // An IGeneral that is neither one- nor two-dimensional raises IllegalStateException
            // after being logged.
            final String message = "IGeneral " + general.getClass().getName() + " unknown.";
            logger.error(message);
            throw new IllegalStateException(message);
        }

        // individual
        final MarkShapeCalculator markShapeCalculatorMicm = new MarkShapeCalculator();
        final IMarkDetails markDetails = partialMarkFieldFacade.getMarkDetails();
        if (markDetails instanceof IMarkDetailsBlock) {
            final IMarkDetailsBlock markDetailsBlock = (IMarkDetailsBlock) markDetails;
            // The cast truncates: a 5.0007 mm width becomes 5000.7 and then 5000 µm. A block's
            // reference length equals its length.
            markSizeXMicrometer = (int) (markDetailsBlock.getWidthMm().getValue() * 1000);
            markSizeYMicrometer = (int) (markDetailsBlock.getLengthMm().getValue() * 1000);
            markRefSizeYMicrometer = markSizeYMicrometer;
            return new MarkDefinition(markShapeMicrometer, markAlignMicrometer, markSizeXMicrometer, markSizeYMicrometer, markRefSizeYMicrometer, markGapSizeYMicrometer, clippingSizeXMicrometer, clippingSizeYMicrometer);
        } else if (markDetails instanceof IMarkDetailsWedge) {
            final IMarkDetailsWedge markDetailsWedge = (IMarkDetailsWedge) markDetails;
            final double lengthMicm = markDetailsWedge.getLengthMm().getValue() * 1000;
            final double widthMicm = markDetailsWedge.getWidthMm().getValue() * 1000;
            final double cutLengthMicm = markDetailsWedge.getCutLengthMm().getValue() * 1000;
            // A single wedge is calculated with a gap of 0.
            markShapeCalculatorMicm.calculateMarkShape(cutLengthMicm, 0, lengthMicm, widthMicm);
        } else if (markDetails instanceof IMarkDetailsDoubleWedge) {
            final IMarkDetailsDoubleWedge markDetailsDoubleWedge = (IMarkDetailsDoubleWedge) markDetails;
            final double lengthMicm = markDetailsDoubleWedge.getLengthMm().getValue() * 1000;
            final double widthMicm = markDetailsDoubleWedge.getWidthMm().getValue() * 1000;
            final double cutLengthMicm = markDetailsDoubleWedge.getCutLengthMm().getValue() * 1000;
            // The double wedge is calculated with a gap of 0 like the single wedge, although the
            // definition still carries the 3000 µm gap.
            markShapeCalculatorMicm.calculateMarkShape(cutLengthMicm, 0, lengthMicm, widthMicm);
        } else if (markDetails instanceof IMarkDetailsDoubleBlock) {
            final IMarkDetailsDoubleBlock markDetailsDoubleBlock = (IMarkDetailsDoubleBlock) markDetails;
            final double lengthMicm = markDetailsDoubleBlock.getLengthMm().getValue() * 1000;
            final double widthMicm = markDetailsDoubleBlock.getWidthMm().getValue() * 1000;
            final double cutLengthMicm = markDetailsDoubleBlock.getCutLengthMm().getValue() * 1000;
            // Only double blocks pass the 3000 µm gap to the calculation.
            markShapeCalculatorMicm.calculateMarkShape(cutLengthMicm, markGapSizeYMicrometer, lengthMicm, widthMicm);
        } else if (markDetails instanceof IMarkDetailsEdge) {
            // An edge has no size, so all three sizes are 0 while the gap stays 3000.
            markSizeXMicrometer = markSizeYMicrometer = markRefSizeYMicrometer = 0;
            return new MarkDefinition(markShapeMicrometer, markAlignMicrometer, markSizeXMicrometer, markSizeYMicrometer, markRefSizeYMicrometer, markGapSizeYMicrometer, clippingSizeXMicrometer, clippingSizeYMicrometer);
        } else if (markDetails instanceof IMarkDetailsDoubleEdge) {
            final IMarkDetailsDoubleEdge markDetailsDoubleEdge = (IMarkDetailsDoubleEdge) markDetails;
            markSizeXMicrometer = 0;
            // A double edge is described by its length only: width 0, and the reference length
            // equals the length.
            markSizeYMicrometer = (int) (markDetailsDoubleEdge.getLengthMm().getValue() * 1000);
            markRefSizeYMicrometer = markSizeYMicrometer;
            return new MarkDefinition(markShapeMicrometer, markAlignMicrometer, markSizeXMicrometer, markSizeYMicrometer, markRefSizeYMicrometer, markGapSizeYMicrometer, clippingSizeXMicrometer, clippingSizeYMicrometer);
        } else if (markDetails instanceof IMarkDetailsDot) {
            final IMarkDetailsDot markDetailsDot = (IMarkDetailsDot) markDetails;
            markSizeXMicrometer = 0;
            // The dot's diameter becomes its length, for example 1.5 mm gives 1500 µm. Both the
            // reference length and the gap are 0.
            markSizeYMicrometer = (int) (markDetailsDot.getDiameterMm().getValue() * 1000);
            markRefSizeYMicrometer = markGapSizeYMicrometer = 0;
            return new MarkDefinition(markShapeMicrometer, markAlignMicrometer, markSizeXMicrometer, markSizeYMicrometer, markRefSizeYMicrometer, markGapSizeYMicrometer, clippingSizeXMicrometer, clippingSizeYMicrometer);
        }

        // common:
        markSizeXMicrometer = markShapeCalculatorMicm.getMarkSizeX();
        // Reached only after calculateMarkShape has run in one of the three calculator branches,
        // so the getters read sizes computed for this mark.
        markSizeYMicrometer = markShapeCalculatorMicm.getMarkSizeY();
        markRefSizeYMicrometer = markShapeCalculatorMicm.getMarkRefSizeY();

        // The shape, align and clipping values here are the ones computed before the type
        // branches.
        return new MarkDefinition(markShapeMicrometer, markAlignMicrometer, markSizeXMicrometer, markSizeYMicrometer, markRefSizeYMicrometer, markGapSizeYMicrometer, clippingSizeXMicrometer, clippingSizeYMicrometer);
    }
}
