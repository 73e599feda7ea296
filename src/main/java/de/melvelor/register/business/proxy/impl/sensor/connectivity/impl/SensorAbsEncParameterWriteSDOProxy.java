/*
 * Writes the stored absolute-encoder reference position of one sensor to the device as the
 * zero-to-reference-position parameter over SDO. set creates the reusable transfer object from the
 * WriteServiceSDO and must come before write. Each write refreshes that object from
 * ApplicationStateParameter and then sends it. The same reference position entry is filled by
 * SensorAbsEncInformationReadSDOProxy.
 */
package de.melvelor.register.business.proxy.impl.sensor.connectivity.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.canopen.sdo.WriteServiceSDO;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.WriteProxy;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.encoder.AbsEncoderParameterSDOTransferObject;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.persistence.applicationstate.ApplicationStateParameter;

 class SensorAbsEncParameterWriteSDOProxy implements WriteProxy {
	private final ApplicationStateParameter applicationStateParameter;
	private final int sensorIndex;
	private WriteServiceSDO writeServiceSDO;
	private AbsEncoderParameterSDOTransferObject transferObject;

	SensorAbsEncParameterWriteSDOProxy(final ApplicationStateParameter applicationStateParameter, final int sensorPlcIndex) {
		this.applicationStateParameter = applicationStateParameter;
		// PLC index minus one, the same mapping SensorAbsEncInformationReadSDOProxy uses, so both
		// proxies address the same application state entry for a given PLC index.
		this.sensorIndex = sensorPlcIndex-1;
	}

	void set(WriteServiceSDO writeServiceSDO) {
		// The transfer object comes from the service, so each service installed by set gets a
		// fresh object.
		this.transferObject = writeServiceSDO.newWriteSDO(AbsEncoderParameterSDOTransferObject.class);
		this.writeServiceSDO = writeServiceSDO;
	}

	@Override
	public void write() throws SensorException {
		try {
			// Without a stored reference position the parameter is written as 0 rather than left
			// at its previous value.
			if (applicationStateParameter.getSensorAbsEncRefPos(sensorIndex) != null)
				transferObject.setZeroToRefPosX(applicationStateParameter.getSensorAbsEncRefPos(sensorIndex));
			else
				transferObject.setZeroToRefPosX(0);
			
			writeServiceSDO.doWrite(transferObject);
		} catch (ConnectivityException e) {
			throw new SensorException(e);
		}
	}
}
