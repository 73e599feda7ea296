/*
 * Reads cylinder information from the PLC over SDO and stores its enc-zero-to-zero value for this
 * sensor in the application settings. Although it implements WriteProxy, write reads from the PLC
 * and then updates the settings. When HardwareFake.FAKE is set, write returns at once without
 * contacting the PLC. Otherwise set must have supplied the ReadServiceSDO.
 */
package de.melvelor.register.machine.component.sensor.impl.connectivity.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.canopen.sdo.ReadServiceSDO;
import de.melvelor.register.machine.component.sensor.impl.connectivity.WriteProxy;
import de.melvelor.register.machine.processor.api.HardwareFake;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.persistence.application.ApplicationSettingsDelegate;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.CylinderInfoSDOTransferObject;

class SensorEncZeroToZeroReadSDOProxy implements WriteProxy {
	private final ApplicationSettingsDelegate applicationSettingsDelegate;
	private final int sensorIndex;
	private volatile ReadServiceSDO readServiceSDO;

	SensorEncZeroToZeroReadSDOProxy(ApplicationSettingsDelegate applicationSettingsDelegate, int sensorPlcIndex) {
		this.applicationSettingsDelegate = applicationSettingsDelegate;
		// Settings index is the PLC index minus one; for example, 2 becomes 1.
		this.sensorIndex = sensorPlcIndex - 1;
	}

	void set(ReadServiceSDO readServiceSDO) {
		this.readServiceSDO = readServiceSDO;
	}

	@Override
	public void write() throws SensorException {
		if (HardwareFake.FAKE) {
			// PLC nicht verbunden, daher KEINE EncZeroToZero Abfrage!!
			return;
		}

		try {
			CylinderInfoSDOTransferObject cylinderInfo = readServiceSDO
					.doRead(CylinderInfoSDOTransferObject.class);
			// Runs only after a successful read, so a failed read leaves the stored value
			// untouched.
			applicationSettingsDelegate.setSensorEncZeroToZero(cylinderInfo.getEncZeroToZero(), sensorIndex);
		} catch (ConnectivityException e) {
			throw new SensorException(e);
		}
	}
}
