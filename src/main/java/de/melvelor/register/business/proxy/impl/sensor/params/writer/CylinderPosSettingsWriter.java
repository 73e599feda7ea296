/*
 * Copies the cylinder position cycle time into its SDO object; in fake mode the object is not
 * touched.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.writer;

import de.melvelor.register.business.proxy.impl.sensor.SensorFake;
import de.melvelor.register.business.proxy.impl.sensor.api.CylinderPosSettings;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.CylinderPosSettingsSDOTransferObject;

/**
 * Writes the cycle time of the cylinder position settings.
 *
 */
class CylinderPosSettingsWriter {
	/**
	 * Unlike the other writers, this one takes the transfer object first and the settings second.
	 */
	static void writeTransferObject(final CylinderPosSettingsSDOTransferObject cylinderPosSettingsTransferObject,
			final CylinderPosSettings cylinderPosSettings) {
		if (SensorFake.FAKE)
			return;

		cylinderPosSettingsTransferObject.setCycleTime(cylinderPosSettings.getCycleTime());
	}

}
