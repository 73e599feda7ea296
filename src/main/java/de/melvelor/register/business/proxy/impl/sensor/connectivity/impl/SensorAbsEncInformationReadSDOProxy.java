/*
 * Reads the absolute encoder information object from the sensor over SDO and records its position
 * as that sensor's absolute-encoder reference position in ApplicationStateParameter. Its write
 * method first reads from the device and then writes into application state. The ReadServiceSDO
 * must be installed with set first, and a ConnectivityException from the read surfaces as
 * SensorException with no state change.
 */
package de.melvelor.register.business.proxy.impl.sensor.connectivity.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.canopen.sdo.ReadServiceSDO;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.WriteProxy;
import de.melvelor.register.canopen.api.sdo.sensor.AbsEncoderInfoSDOTransferObject;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.persistence.applicationstate.ApplicationStateParameter;

 class SensorAbsEncInformationReadSDOProxy implements WriteProxy {
	private final ApplicationStateParameter applicationStateParameter;
	private final int sensorIndex;
	private volatile ReadServiceSDO readServiceSDO;

	SensorAbsEncInformationReadSDOProxy(final ApplicationStateParameter applicationStateParameter, final int sensorPlcIndex) {
		this.applicationStateParameter = applicationStateParameter;
		// Shifts the PLC index down by one for ApplicationStateParameter, e.g. PLC index 3
		// addresses entry 2.
		this.sensorIndex = sensorPlcIndex-1;
	}

	void set(ReadServiceSDO readServiceSDO) {
		this.readServiceSDO = readServiceSDO;
	}

	@Override
	public void write() throws SensorException {
		try {
			AbsEncoderInfoSDOTransferObject absEncInfo = readServiceSDO.doRead(AbsEncoderInfoSDOTransferObject.class);
			// The state is updated only when no reference position is stored yet or the stored one
			// differs from the device value, so an unchanged position causes no set call.
			if ((applicationStateParameter.getSensorAbsEncRefPos(sensorIndex) == null) || applicationStateParameter.getSensorAbsEncRefPos(sensorIndex) != absEncInfo.getPosition()) {
				applicationStateParameter.setSensorAbsEncRefPos(absEncInfo.getPosition(), sensorIndex);
			}
		} catch (ConnectivityException e) {
			throw new SensorException(e);
		}
	}
}
