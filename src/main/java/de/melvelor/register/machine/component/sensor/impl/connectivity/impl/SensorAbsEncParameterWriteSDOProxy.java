/*
 * Pushes the reference position stored in the application settings for this sensor to the PLC as
 * an absolute-encoder parameter over SDO. This is the reverse direction of
 * SensorAbsEncInformationReadSDOProxy, which fills the same setting from the PLC. set creates the
 * transfer object and keeps the service, so it must precede write.
 */
package de.melvelor.register.machine.component.sensor.impl.connectivity.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.canopen.sdo.WriteServiceSDO;
import de.melvelor.register.machine.component.sensor.impl.connectivity.WriteProxy;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.persistence.application.ApplicationSettingsDelegate;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.encoder.AbsEncoderParameterSDOTransferObject;

/**
 * encoder parameter: write reference position
 */
class SensorAbsEncParameterWriteSDOProxy implements WriteProxy {
	private final ApplicationSettingsDelegate applicationSettingsDelegate;
	private final int sensorIndex;
	private WriteServiceSDO writeServiceSDO;
	private AbsEncoderParameterSDOTransferObject transferObject;

	SensorAbsEncParameterWriteSDOProxy(ApplicationSettingsDelegate applicationSettingsDelegate, int sensorPlcIndex) {
		this.applicationSettingsDelegate = applicationSettingsDelegate;
		// PLC index minus one; for example, 3 becomes settings index 2.
		this.sensorIndex = sensorPlcIndex - 1;
	}

	void set(WriteServiceSDO writeServiceSDO) {
		// A single transfer object is reused for every write; each write overwrites its reference
		// position.
		this.transferObject = writeServiceSDO.newWriteSDO(AbsEncoderParameterSDOTransferObject.class);
		this.writeServiceSDO = writeServiceSDO;
	}

	@Override
	public void write() throws SensorException {
		try {
			Integer refPos = applicationSettingsDelegate.getSensorAbsEncRefPos(sensorIndex);
			// A missing setting is sent as zero; for example, null gives setZeroToRefPosX(0),
			// while 1200 gives 1200.
			int transferObjectRefPos = refPos == null ? 0 : refPos.intValue();
			transferObject.setZeroToRefPosX(transferObjectRefPos);
			writeServiceSDO.doWrite(transferObject);
		} catch (ConnectivityException e) {
			throw new SensorException(e);
		}
	}
}
