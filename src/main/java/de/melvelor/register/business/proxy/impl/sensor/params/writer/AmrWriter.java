/*
 * Fills the AMR SDO transfer objects from an IAmr. Outside fake mode the control object receives
 * the firmware type code. Block AMRs also fill the block and block-size objects, symmetric mark
 * fields fill the symmetric-distance object, and none or sync AMRs set only the type. Millimetre
 * values are multiplied by 1000 and truncated to int.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.writer;

import de.melvelor.register.business.partialmarkfield.api.IAmr;
import de.melvelor.register.business.partialmarkfield.api.IAmrBlock;
import de.melvelor.register.business.partialmarkfield.api.IAmrNone;
import de.melvelor.register.business.partialmarkfield.api.IAmrSymmetricMarkField;
import de.melvelor.register.business.partialmarkfield.api.IAmrSync;
import de.melvelor.register.business.proxy.impl.sensor.SensorFake;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.amr.AmrBlockSDOTransferObject;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.amr.AmrBlockSizeYSDOTransferObject;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.amr.AmrControlSDOTransferObject;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.amr.AmrSymSDOTransferObject;

import org.apache.log4j.Logger;

/**
 * Writes the detail information of an {@link IAmr} in dependence of its subtype
 * into transfer objects.
 *
 */
public class AmrWriter {

	/**
	 * Firmware AMR type codes; none and sync AMRs both map to AMRTYPE_NONE.
	 */
	private static final int AMRTYPE_NONE = 0;
	private static final int AMRTYPE_BLOCK_TRIPLE = 3;
	private static final int AMRTYPE_SYMMETRIC = 16;
	private static final Logger log = Logger.getLogger(AmrWriter.class);

	public static void writeTransferObject(final IAmr amr, final AmrControlSDOTransferObject amrControl,
			final AmrBlockSDOTransferObject amrBlockSDOTransferObject,
			final AmrBlockSizeYSDOTransferObject amrBlockSizeYSDOTransferObject,
			final AmrSymSDOTransferObject amrSym) {
		if (SensorFake.FAKE)
			return;

		// Runs before the subtype branches, so an unsupported AMR type throws
		// IllegalStateException before any other transfer object is touched.
		amrControl.setAmrType(getAmrType(amr));
		if (amr instanceof IAmrBlock) {
			final IAmrBlock amrOneDimensional = (IAmrBlock) amr;
			// Scales to micrometres with truncation: 2.5 mm gives 2500, and 0.0004 mm gives 0.
			final int preSizeY = (int) (amrOneDimensional.getPrintFreeSpaceBeforeMm() * 1000);
			final int postSizeY = (int) (amrOneDimensional.getPrintFreeSpaceBehindMm() * 1000);
			final int blockTolY = (int) (amrOneDimensional.getSizeToleranceYMm() * 1000);
			final int regKeyDist = (int) (1000 * amrOneDimensional.getDistanceToFirstMarkMm().getValue());
			amrBlockSDOTransferObject.setAmrBlockPreSizeY(preSizeY);
			amrBlockSDOTransferObject.setAmrBlockPostSizeY(postSizeY);
			amrBlockSDOTransferObject.setAmrBlockTolY(blockTolY);
			amrBlockSDOTransferObject.setAmrToFirstMarkY(regKeyDist);
			amrBlockSizeYSDOTransferObject.setAmrBlockSizeY(getAmrBlockSizeY(amrOneDimensional));
		} else if (amr instanceof IAmrSymmetricMarkField) {
			final IAmrSymmetricMarkField amrSymmetrical = (IAmrSymmetricMarkField) amr;
			final int symDist = (int) (amrSymmetrical.getDistanceKeyColourMm().getValue() * 1000);
			amrSym.setAmrSymDistanceY(symDist);
		}
	}

	/**
	 * Mapping from {@link IAmr} types to firmware int code for the current
	 * configuration.
	 */
	private static int getAmrType(final IAmr amr) {
		// Tests run in this order, so an object implementing several AMR interfaces gets the code
		// of the first match.
		if (amr instanceof IAmrNone) {
			return AMRTYPE_NONE;
		} else if (amr instanceof IAmrBlock) {
			return AMRTYPE_BLOCK_TRIPLE;
		} else if (amr instanceof IAmrSymmetricMarkField) {
			return AMRTYPE_SYMMETRIC;
		} else if (amr instanceof IAmrSync) {
			return AMRTYPE_NONE;
		} else {
			final String msg = "HMI AMR type not supported: " + amr.getClass().getSimpleName();
			log.fatal(msg);
			throw new IllegalStateException(msg);
		}
	}

	/**
	 * Returns seven entries: the three lengths and two distances in micrometres fill indices 0 to
	 * 4, and indices 5 and 6 stay 0. For example, lengths of 2, 3 and 4 mm with 1 mm gaps give
	 * 2000, 1000, 3000, 1000, 4000, 0, 0.
	 */
	private static int[] getAmrBlockSizeY(final IAmrBlock amrBlock) {
		final int positions = 7;
		final int[] result = new int[positions];
		int i = 0;
		result[i++] = (int) (amrBlock.getLength1Mm().getValue() * 1_000);
		result[i++] = (int) (amrBlock.getDistance1To2Mm().getValue() * 1_000);
		result[i++] = (int) (amrBlock.getLength2Mm().getValue() * 1_000);
		result[i++] = (int) (amrBlock.getDistance2To3Mm().getValue() * 1_000);
		result[i++] = (int) (amrBlock.getLength3Mm().getValue() * 1_000);
		return result;
	}

}
