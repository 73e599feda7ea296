/*
 * Reads the cylinder information object from the sensor over SDO and stores its encoder
 * zero-to-zero value for that sensor in ApplicationStateParameter. write performs the device read
 * and then the state update. set must install the ReadServiceSDO beforehand, and a
 * ConnectivityException from the read surfaces as SensorException with no state change.
 */
package de.melvelor.register.business.proxy.impl.sensor.connectivity.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.canopen.sdo.ReadServiceSDO;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.WriteProxy;
import de.melvelor.register.canopen.api.sdo.sensor.CylinderInfoSDOTransferObject;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.persistence.applicationstate.ApplicationStateParameter;

 class SensorEncZeroToZeroReadSDOProxy implements WriteProxy {
	private final ApplicationStateParameter applicationStateParameter;
	private final int sensorIndex;
	private volatile ReadServiceSDO readServiceSDO;

	SensorEncZeroToZeroReadSDOProxy(final ApplicationStateParameter applicationStateParameter, final int sensorPlcIndex) {
		this.applicationStateParameter = applicationStateParameter;
		// Index one below the PLC index, e.g. PLC index 2 addresses state entry 1.
		this.sensorIndex = sensorPlcIndex-1;
	}

	void set(ReadServiceSDO readServiceSDO) {
		this.readServiceSDO = readServiceSDO;
	}

	@Override
	public void write() throws SensorException  {
		try {
			CylinderInfoSDOTransferObject cylinderInfo = readServiceSDO.doRead(CylinderInfoSDOTransferObject.class);
			// The value is stored only when nothing is stored yet or the stored value differs, so
			// repeated writes with an unchanged device value do not call setSensorEncZeroToZero.
			if ((applicationStateParameter.getSensorEncZeroToZero(sensorIndex) == null) || 
					applicationStateParameter.getSensorEncZeroToZero(sensorIndex) != cylinderInfo.getEncZeroToZero()) {
				applicationStateParameter.setSensorEncZeroToZero(cylinderInfo.getEncZeroToZero(), sensorIndex);
			}
		} catch (ConnectivityException e) {
			throw new SensorException(e);
		}
	}
}
