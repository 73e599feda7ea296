/*
 * Turns an AMR description into a numeric type code and micrometre distances on a transfer object.
 * The type code is set first for every input, so an unsupported type throws before any field is
 * written. Block and symmetric mark fields then fill their own distance fields, while none and
 * sync types get only type 0. Millimetre values are multiplied by 1000 and cast to int, which
 * truncates: 2.5 mm becomes 2500, and 0.0015 mm becomes 1.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.writer;

import de.melvelor.register.business.partialmarkfield.IAmr;
import de.melvelor.register.business.partialmarkfield.IAmrBlock;
import de.melvelor.register.business.partialmarkfield.IAmrNone;
import de.melvelor.register.business.partialmarkfield.IAmrSymmetricMarkField;
import de.melvelor.register.business.partialmarkfield.IAmrSync;
import de.melvelor.register.business.proxy.impl.sensor.params.transferobject.AmrTransferObject;

import org.apache.log4j.Logger;

public class AmrWriter {

	/**
	 * AMR_TYPE must be 0 if no AMR
	 */
	private static final int AMRTYPE_NONE = 0;

	private static final int AMRTYPE_BLOCK_TRIPLE = 3;

	private static final int AMRTYPE_SYMMETRIC = 16;

	private static final Logger log = Logger.getLogger(AmrWriter.class);

	public static void writeTransferObject(IAmr amr, AmrTransferObject transferObject) {
		transferObject.setAmrType(getAmrType(amr));
		if (amr instanceof IAmrBlock) {
			IAmrBlock amrOneDimensional = (IAmrBlock) amr;
			transferObject.setAmrBlockPreSizeY((int) (amrOneDimensional.getPrintFreeSpaceBeforeMm() * 1000));
			transferObject.setAmrBlockPostSizeY((int) (amrOneDimensional.getPrintFreeSpaceBehindMm() * 1000));
			transferObject.setAmrBlockTolY((int) (amrOneDimensional.getSizeToleranceYMm() * 1000));
			transferObject.setAmrBlockSizeY(getAmrBlockSizeY(amrOneDimensional));
			transferObject.setAmrToFirstMarkY((int) (1000 * amrOneDimensional.getDistanceToFirstMarkMm().getValue()));
		} else if (amr instanceof IAmrSymmetricMarkField) {
			IAmrSymmetricMarkField amrSymmetrical = (IAmrSymmetricMarkField) amr;
			transferObject.setAmrSymDistanceY((int) (amrSymmetrical.getDistanceKeyColourMm().getValue() * 1000));
		}
	}

	/**
	 * The checks use instanceof, so an object that implements several of these interfaces gets the
	 * code of the first match in this order. A null amr matches none of them and throws
	 * NullPointerException at getClass.
	 */
	private static int getAmrType(IAmr amr) {
		if (amr instanceof IAmrNone) {
			return AmrWriter.AMRTYPE_NONE;
		}
		if (amr instanceof IAmrBlock) {
			return AmrWriter.AMRTYPE_BLOCK_TRIPLE;
		}
		if (amr instanceof IAmrSymmetricMarkField) {
			return AmrWriter.AMRTYPE_SYMMETRIC;
		}
		if (amr instanceof IAmrSync) {
			return AmrWriter.AMRTYPE_NONE;
		}
		String msg = "HMI AMR type not supported: " + amr.getClass().getSimpleName();
		AmrWriter.log.fatal(msg);
		throw new IllegalStateException(msg);
	}

	/**
	 * Fills slots 0 to 4 in this order: length 1, gap 1 to 2, length 2, gap 2 to 3, length 3.
	 * Slots 5 and 6 keep Java's default of 0.
	 */
	private static int[] getAmrBlockSizeY(IAmrBlock amrBlock) {
		int[] result = new int[7];
		int i = 0;
		result[i++] = (int) (amrBlock.getLength1Mm().getValue() * 1000);
		result[i++] = (int) (amrBlock.getDistance1To2Mm().getValue() * 1000);
		result[i++] = (int) (amrBlock.getLength2Mm().getValue() * 1000);
		result[i++] = (int) (amrBlock.getDistance2To3Mm().getValue() * 1000);
		result[i++] = (int) (amrBlock.getLength3Mm().getValue() * 1000);
		return result;
	}
}
