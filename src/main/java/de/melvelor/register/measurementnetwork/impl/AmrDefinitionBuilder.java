/*
 * Turns a partial-mark-field AMR description into an AmrDefinition for the sensor. The builder
 * picks a numeric type code from the AMR's runtime interface and converts millimetre values to
 * whole thousandths of a millimetre. Unused values stay zero. Each public call is independent, and
 * the only shared state is the static logger.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.business.partialmarkfield.api.IAmr;
import de.melvelor.register.business.partialmarkfield.api.IAmrBlock;
import de.melvelor.register.business.partialmarkfield.api.IAmrBlockSingle;
import de.melvelor.register.business.partialmarkfield.api.IAmrNone;
import de.melvelor.register.business.partialmarkfield.api.IAmrSymmetricMarkField;
import de.melvelor.register.business.partialmarkfield.api.IAmrSync;
import de.melvelor.register.machine.component.sensor.api.AmrDefinition;

import org.apache.log4j.Logger;

public class AmrDefinitionBuilder {
	private static final Logger logger = Logger.getLogger(MarkDefinitionBuilder.class);

	/**
	 * Only the first slot is filled, with length1 in thousandths of a millimetre truncated toward
	 * zero, for example 2.5 mm to 2500. The remaining slots stay zero.
	 */
	private int[] getAmrBlockSizeY(IAmrBlockSingle amrBlockSingle) {
		int[] result = new int[AmrDefinition.getBlockSizeYLength()];
		
		int i = 0;
		result[i++] = (int)(amrBlockSingle.getLength1Mm().getValue() * 1000.0);

		return result;
	}
	
	/**
	 * Writes five values in this order: length1, gap 1 to 2, length2, gap 2 to 3, length3.
	 * getBlockSizeYLength() must be at least five, or an ArrayIndexOutOfBoundsException follows.
	 */
	private int[] getAmrBlockSizeY(IAmrBlock amrBlock) {
		int[] result = new int[AmrDefinition.getBlockSizeYLength()];
		
		int i = 0;
		result[i++] = (int)(amrBlock.getLength1Mm().getValue() * 1000.0);
		result[i++] = (int)(amrBlock.getDistance1To2Mm().getValue() * 1000.0);
		result[i++] = (int)(amrBlock.getLength2Mm().getValue() * 1000.0);
		result[i++] = (int)(amrBlock.getDistance2To3Mm().getValue() * 1000.0);
		result[i++] = (int)(amrBlock.getLength3Mm().getValue() * 1000.0);
		
		return result;
	}

	/**
	 * An object implementing more than one of these interfaces takes the first matching branch, so
	 * the order of the checks matters.
	 */
	public AmrDefinition buildAmrDefinition(IAmr amr) {
		int amrType;
		int symDistanceY;
		int blockPreSizeY, blockPostSizeY;
		int blockTolY;
		int[] blockSizeY;
		int amrToFirstMarkY;
		
		// No AMR and sync both give type 0 with every size zero and an all-zero block array.
		if (amr instanceof IAmrNone || amr instanceof IAmrSync) {
			amrType = 0;
			symDistanceY = 0;
			blockPreSizeY = 0;
			blockPostSizeY = 0;
			blockTolY = 0;
			blockSizeY = new int[AmrDefinition.getBlockSizeYLength()];
			amrToFirstMarkY = 0;
		} else if (amr instanceof IAmrBlockSingle) {
			// Single block, type 1. The int casts truncate, so 1.2349 mm becomes 1234.
			amrType = 1;
			symDistanceY = 0;
			final IAmrBlockSingle amrOneDimensional = (IAmrBlockSingle) amr;
			blockPreSizeY = (int) (amrOneDimensional.getPrintFreeSpaceBeforeMm() * 1000);
			blockPostSizeY = (int) (amrOneDimensional.getPrintFreeSpaceBehindMm() * 1000);
			blockTolY = (int) (amrOneDimensional.getSizeToleranceYMm() * 1000);
			blockSizeY = getAmrBlockSizeY(amrOneDimensional);
			// When the AMR mark is itself the first mark-field mark, the distance is the negative
			// first block length; for example, length1 of 4 mm gives -4000.
			if (!amrOneDimensional.isAmrMarkIsFirstMarkfieldMark()) {
				amrToFirstMarkY = (int) (1000 * amrOneDimensional.getDistanceToFirstMarkMm().getValue());
			} else {
				amrToFirstMarkY = -1 * blockSizeY[0];
			}
		} else if (amr instanceof IAmrBlock) {
			// Three-part block, type 3. Here the distance to the first mark is always read, with
			// no first-mark case.
			amrType = 3;
			symDistanceY = 0;
			final IAmrBlock amrOneDimensional = (IAmrBlock) amr;
			blockPreSizeY = (int) (amrOneDimensional.getPrintFreeSpaceBeforeMm() * 1000);
			blockPostSizeY = (int) (amrOneDimensional.getPrintFreeSpaceBehindMm() * 1000);
			blockTolY = (int) (amrOneDimensional.getSizeToleranceYMm() * 1000);
			amrToFirstMarkY = (int) (1000 * amrOneDimensional.getDistanceToFirstMarkMm().getValue());
			blockSizeY = getAmrBlockSizeY(amrOneDimensional);
		} else if (amr instanceof IAmrSymmetricMarkField) {
			// Symmetric mark field, type 16. Only the key-colour distance is set; the block values
			// stay zero.
			amrType = 16;
			blockPreSizeY = 0;
			blockPostSizeY = 0;
			blockTolY = 0;
			blockSizeY = new int[AmrDefinition.getBlockSizeYLength()];
			amrToFirstMarkY = 0;
			final IAmrSymmetricMarkField amrSymmetrical = (IAmrSymmetricMarkField) amr;
			symDistanceY = (int) (amrSymmetrical.getDistanceKeyColourMm().getValue() * 1000);

		} else {
			// A null amr fails every instanceof test and throws NullPointerException at getClass
			// before reaching this message.
			String msg = "AMR type not supported: " + amr.getClass().getSimpleName();
			logger.error(msg);
			throw new IllegalStateException(msg);
		}
		// The constructor takes symDistanceY last, after amrToFirstMarkY, unlike the order of the
		// local declarations.
		return new AmrDefinition(amrType, blockPreSizeY, blockPostSizeY, blockTolY, blockSizeY, amrToFirstMarkY, symDistanceY);
	}
}
