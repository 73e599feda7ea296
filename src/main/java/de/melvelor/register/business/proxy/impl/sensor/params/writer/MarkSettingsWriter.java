package de.melvelor.register.business.proxy.impl.sensor.params.writer;

import de.melvelor.register.business.proxy.impl.sensor.SensorFake;
import de.melvelor.register.business.proxy.impl.sensor.api.MarkSetPosition;
import de.melvelor.register.business.proxy.impl.sensor.api.MarkSetPositions;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.mark.MarkSetPosXSDOTransferObject;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.mark.MarkSetPosYSDOTransferObject;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.mark.MarkSettingsSDOTransferObject;

/**
 * Utility class to write mark pattern values into the corresponding
 * {@link de.melvelor.register.canopen.api.sdo.sensor.parameter.mark.MarkSettingsSDOTransferObject}s.
 */
class MarkSettingsWriter {

	/**
	 * Fill a given transfer object with the given data.
	 *
	 * @param markSetPositions Given data.
	 * @param markSettingsSDOTransferObject Target transfer object.
	 * @param markSetPosXSDOTransferObject Target transfer object.
	 * @param markSetPosYSDOTransferObject Target transfer object.
	 */
	static void writeTransferObject(final MarkSetPositions markSetPositions, final MarkSettingsSDOTransferObject markSettingsSDOTransferObject,
			final MarkSetPosXSDOTransferObject markSetPosXSDOTransferObject, final MarkSetPosYSDOTransferObject markSetPosYSDOTransferObject)
	{
		// In fake mode none of the three objects is written.
		if (SensorFake.FAKE)
			return;

		// The arrays are sized from the list and then filled in iteration order, so entry i of X
		// and Y belong to the same position.
		final int markSetPositionCount = markSetPositions.getMarkSetPositions().size();
		final int[] markSetPosX = new int[markSetPositionCount];
		final int[] markSetPosY = new int[markSetPositionCount];

		int pos = 0;
		for (final MarkSetPosition markSetPosition : markSetPositions.getMarkSetPositions()) {
			markSetPosX[pos] = markSetPosition.getXMicrometer();
			markSetPosY[pos] = markSetPosition.getYMicrometer();

			pos++;
		}

		// An empty list gives zero gates and zero-length position arrays.
		markSettingsSDOTransferObject.setGatesUsed(markSetPositionCount);
		markSetPosXSDOTransferObject.setMarkSetPosX(markSetPosX);
		markSetPosYSDOTransferObject.setMarkSetPosY(markSetPosY);
	}
}
