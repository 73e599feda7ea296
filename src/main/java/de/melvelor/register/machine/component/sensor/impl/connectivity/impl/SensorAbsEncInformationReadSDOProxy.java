/*
 * Reads absolute-encoder information from the PLC over SDO and stores its position as this
 * sensor's reference position in the application settings. Although it implements WriteProxy,
 * write performs a PLC read followed by a settings update. set must supply the ReadServiceSDO
 * before write is called.
 */
package de.melvelor.register.machine.component.sensor.impl.connectivity.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.canopen.sdo.ReadServiceSDO;
import de.melvelor.register.machine.component.sensor.impl.connectivity.WriteProxy;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.persistence.application.ApplicationSettingsDelegate;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.AbsEncoderInfoSDOTransferObject;

/**
 * read abs encoder information from the twincat plc
 */
class SensorAbsEncInformationReadSDOProxy implements WriteProxy {
	private final ApplicationSettingsDelegate applicationSettingsDelegate;
	private final int sensorIndex;
	/**
	 * Volatile, so the service assigned by set is visible to the thread that calls write.
	 */
	private volatile ReadServiceSDO readServiceSDO;

	SensorAbsEncInformationReadSDOProxy(ApplicationSettingsDelegate applicationSettingsDelegate, int sensorPlcIndex) {
		this.applicationSettingsDelegate = applicationSettingsDelegate;
		// Converts the PLC index to the settings index by subtracting one; for example, PLC index
		// 1 becomes settings index 0.
		this.sensorIndex = sensorPlcIndex - 1;
	}

	void set(ReadServiceSDO readServiceSDO) {
		this.readServiceSDO = readServiceSDO;
	}

	@Override
	public void write() throws SensorException {
		try {
			AbsEncoderInfoSDOTransferObject absEncInfo = readServiceSDO
					.doRead(AbsEncoderInfoSDOTransferObject.class);
			// Runs only after a successful read; on a ConnectivityException the stored reference
			// position keeps its old value.
			applicationSettingsDelegate.setSensorAbsEncRefPos(absEncInfo.getPosition(), sensorIndex);
		} catch (ConnectivityException e) {
			throw new SensorException(e);
		}
	}
}
