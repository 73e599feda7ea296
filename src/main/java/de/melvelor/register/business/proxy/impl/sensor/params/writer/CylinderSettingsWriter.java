/*
 * Fills the cylinder SDO object with the stored encoder zero-to-zero value for the given sensor
 * and a fixed standstill speed. It also puts the same standstill speed into the bulk parameter
 * object. Fake mode skips only the SDO part.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.writer;

import de.melvelor.register.business.proxy.impl.sensor.SensorFake;
import de.melvelor.register.business.proxy.impl.sensor.params.transferobject.SensorParameterTransferObject;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.CylinderSettingsSDOTransferObject;
import de.melvelor.register.persistence.applicationstate.ApplicationStateParameter;

/**
 * Writes the cylinder settings of the sensor into the transfer objects.
 *
 */
class CylinderSettingsWriter {
	/*
	 * standstill speed written to the sensor.
	 */
	private final static short SPEED_STANDSTILL = 32;

	static void writeTransferObject(final CylinderSettingsSDOTransferObject cylinderSettingsSDOTransferObject,
			final SensorParameterTransferObject sensorParameterTransferObject,
			final ApplicationStateParameter applicationState, final int sensorId) {

		if (!SensorFake.FAKE) {
			// A sensor with no stored value gets 0. The application state is queried twice, once
			// to test and once to read.
			if (applicationState.getSensorEncZeroToZero(sensorId) != null) {
				cylinderSettingsSDOTransferObject.setEncZeroToZero(applicationState.getSensorEncZeroToZero(sensorId));
			} else {
				cylinderSettingsSDOTransferObject.setEncZeroToZero(0);
			}
			// Outside fake mode, the SDO object and the bulk parameter object both carry the same
			// constant of 32.
			cylinderSettingsSDOTransferObject.setSpeedStandstill(SPEED_STANDSTILL);
		}
		// written even in fake mode
		sensorParameterTransferObject.setSpeedStandstill(SPEED_STANDSTILL);
	}


}
