/*
 * Translates a mark description into a shape code, an alignment code and sizes in micrometres on a
 * MarkDefSDOTransferObject. writeTransferObject chooses the shape and the alignment from the
 * runtime type of the details. setMarcDef then fills a MarkDefSizes, either directly or through a
 * MarkShapeCalculator for wedge, double wedge and double block marks, and the sizes are copied to
 * the target. An unmapped type is logged as fatal and raises IllegalArgumentException. When
 * SensorFake.FAKE is set, nothing is written.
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
import de.melvelor.register.business.proxy.impl.sensor.SensorFake;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.mark.MarkDefSDOTransferObject;

import org.apache.log4j.Logger;

/**
 * Utility class to write {@link MarkDefSDOTransferObject}.
 */
class MarkDefinitionWriter {

	private static final Logger log = Logger.getLogger(MarkDefinitionWriter.class);

	/**
	 * Each shape code is a single bit value, and exactly one of them is written per mark.
	 */
	private static final int MARKSHAPE_WEDGE = 1;
	private static final int MARKSHAPE_BLOCK = 2;
	private static final int MARKSHAPE_DOUBLE_WEDGE = 4;
	private static final int MARKSHAPE_DOUBLE_BLOCK = 8;
	private static final int MARKSHAPE_EDGE = 16;
	private static final int MARKSHAPE_DOUBLE_EDGE = 32;
	private static final int MARKSHAPE_DOT = 256;

	/**
	 * The alignment values combine a horizontal part (0 centre, 1 right, 2 left) with a vertical
	 * part (0 centre Y, 16 leading, 32 trailing), so leading right is 16 + 1 = 17 and trailing
	 * left is 32 + 2 = 34.
	 */
	private static final int MARKALIGN_CENTERY_CENTERX = 0;
	private static final int MARKALIGN_CENTERY_RIGHT = 1;
	private static final int MARKALIGN_CENTERY_LEFT = 2;
	private static final int MARKALIGN_LEADING_CENTERX = 16;
	private static final int MARKALIGN_LEADING_RIGHT = 17;
	private static final int MARKALIGN_TRAILING_RIGHT = 33;
	private static final int MARKALIGN_LEADING_LEFT = 18;
	private static final int MARKALIGN_TRAILING_CENTERX = 32;
	private static final int MARKALIGN_TRAILING_LEFT = 34;

	/**
	 * Fill a given transfer object with the given data.
	 *
	 * @param markDetails Given data.
	 * @param transferObject Target transfer object.
	 */
	static void writeTransferObject(final IMarkDetails markDetails, final MarkDefSDOTransferObject transferObject) {
		// In fake mode the transfer object is left completely untouched.
		if (SensorFake.FAKE)
			return;

		final MarkDefSizes markSizes = new MarkDefSizes();
		// This 3000 default must be set before setMarcDef runs, because double blocks read it and
		// dots reset it to 0. Every other shape keeps 3000 as the gap that gets written.
		markSizes.setMarkGapSizeMicm(3000);

		// Shape mapping runs before anything is written, so an unknown type throws with the target
		// unchanged. An alignment failure on the next line throws after the shape has already been
		// set.
		transferObject.setMarkShape(mapGeometryToShape(markDetails));
		transferObject.setMarkAlign(mapOrientationToAlign(markDetails));
		setMarcDef(markDetails, markSizes);
		transferObject.setMarkSizeX(markSizes.getMarkSizeXMicm());
		transferObject.setMarkSizeY(markSizes.getMarkSizeYMicm());
		transferObject.setMarkRefSizeY(markSizes.getMarkRefSizeYMicm());
		// The cast truncates toward zero, so 2999.9 is written as 2999.
		transferObject.setMarkGapSizeY((int) markSizes.getMarkGapSizeMicm());
	}

	/**
	 * Block, edge, double edge and dot marks set their sizes directly and return. Wedge, double
	 * wedge and double block marks fall through to the end, where the calculator's results are
	 * copied.
	 */
	private static void setMarcDef(final IMarkDetails markDetails, final MarkDefSizes markSizes)
	{
		final MarkShapeCalculator markShapeCalculatorMicm = new MarkShapeCalculator();

		if (markDetails instanceof IMarkDetailsBlock)
		{
			final IMarkDetailsBlock block = (IMarkDetailsBlock) markDetails;
			// Millimetres are scaled by 1000 and truncated to int, so a width of 2.5 mm becomes
			// 2500.
			markSizes.setMarkSizeXMicm((int) (block.getWidthMm().getValue() * 1000));
			markSizes.setMarkSizeYMicm((int) (block.getLengthMm().getValue() * 1000));
			// For a block the reference size equals the full length.
			markSizes.setMarkRefSizeYMicm(markSizes.getMarkSizeYMicm());
			return;
		}
		else if (markDetails instanceof IMarkDetailsWedge)
		{
			final IMarkDetailsWedge edge = (IMarkDetailsWedge) markDetails;
			final double edgeLength = edge.getLengthMm().getValue() * 1000;
			final double edgeWidth = edge.getWidthMm().getValue() * 1000;
			// The cut length in micrometres is passed as the calculator's first argument, with a
			// gap of 0. For example, length 10 mm, width 4 mm and cut 2 mm give Y 10000, X
			// 10000*4000/8000 = 5000 and reference Y (5000-2000)*8000/4000 = 6000.
			final double edgeAngle = edge.getCutLengthMm().getValue() * 1000;
			markShapeCalculatorMicm.calculateMarkShape(edgeAngle, 0, edgeLength, edgeWidth);
		}
		else if (markDetails instanceof IMarkDetailsDoubleWedge)
		{
			final IMarkDetailsDoubleWedge edge = (IMarkDetailsDoubleWedge) markDetails;
			final double edgeLength = edge.getLengthMm().getValue() * 1000;
			final double edgeWidth = edge.getWidthMm().getValue() * 1000;
			final double edgeAngle = edge.getCutLengthMm().getValue() * 1000;
			markShapeCalculatorMicm.calculateMarkShape(edgeAngle, 0, edgeLength, edgeWidth);
		}
		else if (markDetails instanceof IMarkDetailsDoubleBlock)
		{
			final IMarkDetailsDoubleBlock block = (IMarkDetailsDoubleBlock) markDetails;
			final double edgeLength = block.getLengthMm().getValue() * 1000;
			final double edgeWidth = block.getWidthMm().getValue() * 1000;
			final double edgeAngle = block.getCutLengthMm().getValue() * 1000;
			// Only this branch feeds the 3000 gap into the calculator. With length 10 mm, width 4
			// mm and cut 2 mm this gives Y 13000, X 6500 and reference Y 9000.
			markShapeCalculatorMicm.calculateMarkShape(edgeAngle, markSizes.getMarkGapSizeMicm(), edgeLength, edgeWidth);
		}
		else if (markDetails instanceof IMarkDetailsEdge)
		{
			// A single edge writes every size as 0, and the gap stays at 3000.
			markSizes.setMarkSizeXMicm(0);
			markSizes.setMarkSizeYMicm(0);
			markSizes.setMarkRefSizeYMicm(markSizes.getMarkSizeYMicm());
			return;
		}
		else if (markDetails instanceof IMarkDetailsDoubleEdge)
		{
			final IMarkDetailsDoubleEdge doubleEdge = (IMarkDetailsDoubleEdge) markDetails;
			markSizes.setMarkSizeXMicm(0);
			// A double edge carries only its length, written as Y and as reference Y.
			markSizes.setMarkSizeYMicm((int) (doubleEdge.getLengthMm().getValue() * 1000));
			markSizes.setMarkRefSizeYMicm(markSizes.getMarkSizeYMicm());
			return;
		}
		else if(markDetails instanceof IMarkDetailsDot)
		{
			final IMarkDetailsDot dot = (IMarkDetailsDot) markDetails;
			markSizes.setMarkSizeXMicm(0);
			// A dot writes its diameter as Y and zeroes both the reference size and the gap, so
			// its written gap is 0.
			markSizes.setMarkSizeYMicm((int) (dot.getDiameterMm().getValue() * 1000));
			markSizes.setMarkRefSizeYMicm(0);
			markSizes.setMarkGapSizeMicm(0);
			return;
		}

		// The calculator's getters truncate its double results to int.
		markSizes.setMarkSizeXMicm(markShapeCalculatorMicm.getMarkSizeX());
		markSizes.setMarkSizeYMicm(markShapeCalculatorMicm.getMarkSizeY());
		markSizes.setMarkRefSizeYMicm(markShapeCalculatorMicm.getMarkRefSizeY());
	}


	/**
	 * @param markDetails Given mark details.
	 * @return the appropriate MarkShapeType
	 * @throws IllegalArgumentException if the given IMarkDetails cant be mapped
	 */
	private static int mapGeometryToShape(final IMarkDetails markDetails)
	{
		// The instanceof checks run in order, so if an object implements several of these
		// interfaces, the first match decides the shape.
		int markShape;
		if (markDetails instanceof IMarkDetailsBlock)
			markShape = MARKSHAPE_BLOCK;
		else if (markDetails instanceof IMarkDetailsWedge)
			markShape = MARKSHAPE_WEDGE;
		else if (markDetails instanceof IMarkDetailsDoubleBlock)
			markShape = MARKSHAPE_DOUBLE_BLOCK;
		else if (markDetails instanceof IMarkDetailsDoubleWedge)
			markShape = MARKSHAPE_DOUBLE_WEDGE;
		else if (markDetails instanceof IMarkDetailsEdge)
			markShape = MARKSHAPE_EDGE;
		else if (markDetails instanceof IMarkDetailsDoubleEdge)
			markShape = MARKSHAPE_DOUBLE_EDGE;
		else if (markDetails instanceof IMarkDetailsDot)
			markShape = MARKSHAPE_DOT;
		else
		{
			// A null markDetails fails every instanceof check and reaches this line, where
			// getClass() throws NullPointerException instead.
			final String errMsg = "Don't know how to map type:" + markDetails.getClass().getSimpleName();
			log.fatal(errMsg);
			throw new IllegalArgumentException(errMsg);
		}
		return markShape;
	}

	/**
	 * @param markDetails Given mark details.
	 * @return the appropriate MarkAlign
	 * @throws IllegalArgumentException if the given IMarkDetails cant be mapped
	 */
	private static int mapOrientationToAlign(final IMarkDetails markDetails)
	{
		// Alignment depends on both the type and its orientation number. An orientation with no
		// case falls through to the later checks and normally ends in the exception at the bottom.
		if (markDetails instanceof IMarkDetailsBlock)
		{
			return MARKALIGN_CENTERY_CENTERX;
		}
		if (markDetails instanceof IMarkDetailsWedge)
		{
			final IMarkDetailsWedge edge = (IMarkDetailsWedge) markDetails;
			// Wedge orientations 0 to 3 map to leading left, trailing left, trailing right and
			// leading right.
			switch (edge.getOrientation())
			{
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
		if (markDetails instanceof IMarkDetailsDoubleWedge)
		{
			final IMarkDetailsDoubleWedge edge = (IMarkDetailsDoubleWedge) markDetails;
			// Double wedges accept only orientations 0 and 3, which map to left and right at
			// centre Y.
			switch (edge.getOrientation())
			{
			case 0:
				return MARKALIGN_CENTERY_LEFT;
			case 3:
				return MARKALIGN_CENTERY_RIGHT;
			}
		}
		if (markDetails instanceof IMarkDetailsDoubleBlock)
		{
			final IMarkDetailsDoubleBlock db = (IMarkDetailsDoubleBlock) markDetails;
			// Double blocks use the same 0 to 3 corner mapping as single wedges.
			switch (db.getOrientation())
			{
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
		if (markDetails instanceof IMarkDetailsEdge)
		{
			final IMarkDetailsEdge edge = (IMarkDetailsEdge) markDetails;
			// Edge orientations 4 to 6 map to horizontal centre with centre Y, leading or
			// trailing.
			switch (edge.getOrientation())
			{
			case 4:
				return MARKALIGN_CENTERY_CENTERX;
			case 5:
				return MARKALIGN_LEADING_CENTERX;
			case 6:
				return MARKALIGN_TRAILING_CENTERX;
			}
		}
		if (markDetails instanceof IMarkDetailsDoubleEdge)
		{
			final IMarkDetailsDoubleEdge edge = (IMarkDetailsDoubleEdge) markDetails;
			switch (edge.getOrientation())
			{
			case 4:
				return MARKALIGN_CENTERY_CENTERX;
			case 5:
				return MARKALIGN_LEADING_CENTERX;
			case 6:
				return MARKALIGN_TRAILING_CENTERX;
			}
		}
		// A dot is always centred, regardless of its orientation.
		if (markDetails instanceof IMarkDetailsDot)
			return MARKALIGN_CENTERY_CENTERX;

		// Reached both for unknown types and for a known type whose orientation has no case.
		final String errMsg = "Don't know how to map orientation for type" + markDetails.getClass().getSimpleName();
		log.fatal(errMsg);
		throw new IllegalArgumentException(errMsg);
	}

}
