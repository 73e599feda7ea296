/*
 * Turns mark details into the sensor's mark definition, all sizes in whole micrometres: a shape
 * code, an alignment code, X and Y sizes, a reference Y size and a gap. The concrete details type
 * picks the shape and the orientation mapping, and it decides how sizes are found. Block, edge,
 * double edge and dot sizes are computed directly, while wedge, double wedge and double block
 * sizes come from MarkShapeCalculator. setMarcDef hands its results to writeTransferObject through
 * static fields, not a return value.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.writer;

import de.melvelor.register.business.partialmarkfield.api.IMarkDetails;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsBlock;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsDot;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsDoubleBlock;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsDoubleEdge;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsDoubleWedge;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsEdge;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsWedge;
import de.melvelor.register.business.proxy.impl.sensor.params.transferobject.MarkDefTransferObject;

import org.apache.log4j.Logger;

class MarkDefWriter {

	private static final Logger log = Logger.getLogger(MarkDefWriter.class);

	// @formatter:off
	// MARKSHAPE 
	private static final int MARKSHAPE_WEDGE			= 1; // Keil
	private static final int MARKSHAPE_BLOCK			= 2; // Quader
	private static final int MARKSHAPE_DOUBLE_WEDGE 	= 4; // Doppelkeil
	private static final int MARKSHAPE_DOUBLE_BLOCK		= 8; // Doppelquader
	private static final int MARKSHAPE_EDGE				= 16; // Kante
	private static final int MARKSHAPE_DOUBLE_EDGE		= 32; // Doppelkante

	private static final int MARKSHAPE_DOT				= 256; // Punkt

	// MARKALIGN 
	private static final int MARKALIGN_CENTERY_CENTERX	= 0;
	/**
	 * An alignment code is a vertical part (0 centre, 16 leading, 32 trailing) plus a horizontal
	 * part (0 centre, 1 right, 2 left). For example, LEADING_RIGHT is 16 + 1 = 17 and
	 * TRAILING_LEFT is 32 + 2 = 34.
	 */
	private static final int MARKALIGN_CENTERY_RIGHT 	= 1;
	private static final int MARKALIGN_CENTERY_LEFT 	= 2;

	private static final int MARKALIGN_LEADING_CENTERX 	= 16;
	private static final int MARKALIGN_LEADING_RIGHT 	= 17;
	private static final int MARKALIGN_TRAILING_RIGHT 	= 33;

	private static final int MARKALIGN_LEADING_LEFT 	= 18;
	private static final int MARKALIGN_TRAILING_CENTERX = 32;
	private static final int MARKALIGN_TRAILING_LEFT 	= 34;

	// @formatter:on

	private static int markSizeXMicm;
	/**
	 * Each call overwrites these fields, and they must be read right after setMarcDef within the
	 * same call.
	 */
	private static int markSizeYMicm;
	private static int markRefSizeYMicm;
	private static double markGapSizeMicm;

	static void writeTransferObject(IMarkDetails markDetails, MarkDefTransferObject transferObject) {

		// The gap is reset to 3000 on each call because the dot branch sets it to 0; without the
		// reset, later non-dot marks would keep a zero gap.
		markGapSizeMicm = 3000;

		// Shape and alignment are mapped before sizes, so an unknown details type throws before
		// any size is found. If only the alignment throws, the shape is already set.
		transferObject.setMarkShape(mapGeometryToShape(markDetails));
		transferObject.setMarkAlign(mapOrientationToAlign(markDetails));

		setMarcDef(markDetails);

		transferObject.setMarkSizeX(markSizeXMicm);
		transferObject.setMarkSizeY(markSizeYMicm);
		transferObject.setMarkRefSizeY(markRefSizeYMicm);
		transferObject.setMarkGapSizeY((int) markGapSizeMicm);
	}

	private static void setMarcDef(IMarkDetails markDetails) {

		// Only the wedge, double wedge and double block branches go on to read this calculator's
		// getters at the end.
		MarkShapeCalculator markShapeCalculatorMicm = new MarkShapeCalculator();

		if (markDetails instanceof IMarkDetailsBlock) {

			// Millimetres are multiplied by 1000 and cast to int, which truncates: 2.5 mm gives
			// 2500 and 0.0015 mm gives 1.
			IMarkDetailsBlock markDetailsBlock = (IMarkDetailsBlock) markDetails;

			// In Micrometes
			markSizeXMicm = (int) (markDetailsBlock.getWidthMm().getValue() * 1000d);
			markSizeYMicm = (int) (markDetailsBlock.getLengthMm().getValue() * 1000d);

			markRefSizeYMicm = markSizeYMicm;

			return;

		} else if (markDetails instanceof IMarkDetailsWedge) {

			IMarkDetailsWedge markDetailsWedge = (IMarkDetailsWedge) markDetails;

			// In Micrometes
			double lengthMicm = markDetailsWedge.getLengthMm().getValue() * 1000d;
			double widthMicm = markDetailsWedge.getWidthMm().getValue() * 1000d;
			double cutLengthMicm = markDetailsWedge.getCutLengthMm().getValue() * 1000d;

			// Wedge and double wedge pass a gap of 0, while double block passes the current gap of
			// 3000.
			markShapeCalculatorMicm.calculateMarkShape(cutLengthMicm, 0d, lengthMicm, widthMicm);

		} else if (markDetails instanceof IMarkDetailsDoubleWedge) {

			IMarkDetailsDoubleWedge markDetailsDoubleWedge = (IMarkDetailsDoubleWedge) markDetails;

			// In Micrometes
			double lengthMicm = markDetailsDoubleWedge.getLengthMm().getValue() * 1000d;
			double widthMicm = markDetailsDoubleWedge.getWidthMm().getValue() * 1000d;
			double cutLengthMicm = markDetailsDoubleWedge.getCutLengthMm().getValue() * 1000d;

			markShapeCalculatorMicm.calculateMarkShape(cutLengthMicm, 0d, lengthMicm, widthMicm);

		} else if (markDetails instanceof IMarkDetailsDoubleBlock) {

			IMarkDetailsDoubleBlock markDetailsDoubleBlock = (IMarkDetailsDoubleBlock) markDetails;

			// In Micrometes
			double lengthMicm = markDetailsDoubleBlock.getLengthMm().getValue() * 1000d;
			double widthMicm = markDetailsDoubleBlock.getWidthMm().getValue() * 1000d;
			double cutLengthMicm = markDetailsDoubleBlock.getCutLengthMm().getValue() * 1000d;

			markShapeCalculatorMicm.calculateMarkShape(cutLengthMicm, markGapSizeMicm, lengthMicm, widthMicm);
			
		} else if (markDetails instanceof IMarkDetailsEdge) {

			// A single edge has zero X, Y and reference sizes but keeps the 3000 gap.
			markSizeXMicm = 0;
			markSizeYMicm = 0;
			markRefSizeYMicm = markSizeYMicm;
			return;

		} else if (markDetails instanceof IMarkDetailsDoubleEdge) {

			IMarkDetailsDoubleEdge markDetailsDoubleEdge = (IMarkDetailsDoubleEdge) markDetails;

			markSizeXMicm = 0;

			// In Micrometes
			markSizeYMicm = (int) (markDetailsDoubleEdge.getLengthMm().getValue() * 1000d);

			markRefSizeYMicm = markSizeYMicm;

			return;

		} else if (markDetails instanceof IMarkDetailsDot) {

			IMarkDetailsDot markDetailsDot = (IMarkDetailsDot) markDetails;

			markSizeXMicm = 0;

			// In Micrometes
			markSizeYMicm = (int) (markDetailsDot.getDiameterMm().getValue() * 1000d);

			markRefSizeYMicm = 0;
			markGapSizeMicm = 0d;

			return;
		}

		// Only the three calculator branches reach this point, since mapGeometryToShape has
		// already rejected every other type.
		markSizeXMicm = markShapeCalculatorMicm.getMarkSizeX();
		markSizeYMicm = markShapeCalculatorMicm.getMarkSizeY();
		markRefSizeYMicm = markShapeCalculatorMicm.getMarkRefSizeY();
	}

	/**
	 * Types are checked in a fixed order and the first match wins. Any other type is logged as
	 * fatal and rejected with IllegalArgumentException, and a null markDetails throws
	 * NullPointerException at getClass.
	 */
	private static int mapGeometryToShape(IMarkDetails markDetails) {
		
		int shape;

		if (markDetails instanceof IMarkDetailsBlock) {

			shape = MARKSHAPE_BLOCK;

		} else if (markDetails instanceof IMarkDetailsWedge) {

			shape = MARKSHAPE_WEDGE;

		} else if (markDetails instanceof IMarkDetailsDoubleBlock) {

			shape = MARKSHAPE_DOUBLE_BLOCK;

		} else if (markDetails instanceof IMarkDetailsDoubleWedge) {

			shape = MARKSHAPE_DOUBLE_WEDGE;

		} else if (markDetails instanceof IMarkDetailsEdge) {

			shape = MARKSHAPE_EDGE;

		} else if (markDetails instanceof IMarkDetailsDoubleEdge) {

			shape = MARKSHAPE_DOUBLE_EDGE;

		} else if (markDetails instanceof IMarkDetailsDot) {

			shape = MARKSHAPE_DOT;
			
		} else {
			
			String msg = "Don't know how to map type:" + markDetails.getClass().getSimpleName();
			log.fatal(msg);
			throw new IllegalArgumentException(msg);
		}

		return shape;
	}

	private static int mapOrientationToAlign(IMarkDetails markDetails) {

		// Block and dot always align centre/centre. For the other types, an orientation without a
		// case leaves its switch, and unless the object also matches a later type, it ends in the
		// final exception.
		if (markDetails instanceof IMarkDetailsBlock) {

			return MARKALIGN_CENTERY_CENTERX;
		}

		if (markDetails instanceof IMarkDetailsWedge) {

			int orientation = ((IMarkDetailsWedge) markDetails).getOrientation();
			switch (orientation) {
			case 0:
				return MARKALIGN_LEADING_LEFT;
			case 1:
				return MARKALIGN_TRAILING_LEFT;
			case 2:
				return MARKALIGN_TRAILING_RIGHT;
			case 3:
				return MARKALIGN_LEADING_RIGHT;
			}
		}

		if (markDetails instanceof IMarkDetailsDoubleWedge) {

			int orientation = ((IMarkDetailsDoubleWedge) markDetails).getOrientation();
			// A double wedge maps only orientations 0 and 3, both vertically centred, to left and
			// right.
			switch (orientation) {
			case 0:
				return MARKALIGN_CENTERY_LEFT;
			case 3:
				return MARKALIGN_CENTERY_RIGHT;
			}
		}

		if (markDetails instanceof IMarkDetailsDoubleBlock) {

			int orientation = ((IMarkDetailsDoubleBlock) markDetails).getOrientation();
			switch (orientation) {
			case 0:
				return MARKALIGN_LEADING_LEFT;
			case 1:
				return MARKALIGN_TRAILING_LEFT;
			case 2:
				return MARKALIGN_TRAILING_RIGHT;
			case 3:
				return MARKALIGN_LEADING_RIGHT;
			}
		}

		if (markDetails instanceof IMarkDetailsEdge) {

			// Edges use orientations 4 to 6, which pick centre, leading or trailing with the
			// horizontal centred.
			int orientation = ((IMarkDetailsEdge) markDetails).getOrientation();
			switch (orientation) {
			case 4:
				return MARKALIGN_CENTERY_CENTERX;
			case 5:
				return MARKALIGN_LEADING_CENTERX;
			case 6:
				return MARKALIGN_TRAILING_CENTERX;
			}
		}

		if (markDetails instanceof IMarkDetailsDoubleEdge) {

			int orientation = ((IMarkDetailsDoubleEdge) markDetails).getOrientation();
			switch (orientation) {
			case 4:
				return MARKALIGN_CENTERY_CENTERX;
			case 5:
				return MARKALIGN_LEADING_CENTERX;
			case 6:
				return MARKALIGN_TRAILING_CENTERX;
			}
		}

		if (markDetails instanceof IMarkDetailsDot) {

			return MARKALIGN_CENTERY_CENTERX;
		} 
		
		String errMsg = "Don't know how to map orientation for type" + markDetails.getClass().getSimpleName();
		log.fatal(errMsg);
		throw new IllegalArgumentException(errMsg);
	}
}
