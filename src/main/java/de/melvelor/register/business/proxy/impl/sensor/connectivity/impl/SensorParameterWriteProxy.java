/*
 * Sends the sensor parameter transfer object of one sensor to the PLC variable .SENSOR_PARAMETER
 * at sensorPlcIndex with acknowledged writes. It follows the same set, write and unset cycle as
 * SensorControlWriteProxy. Unlike that proxy, write is not synchronized, and it passes both the
 * WriteService and the transfer object to the NullChecker before writing.
 */
package de.melvelor.register.business.proxy.impl.sensor.connectivity.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.business.proxy.impl.sensor.params.transferobject.SensorParameterTransferObject;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

 class SensorParameterWriteProxy extends AbstractTransferObjectWriteProxy<SensorParameterTransferObject> {
	private static final String SENSOR_PARAMETER_VAR_NAME = ".SENSOR_PARAMETER";
	private final int sensorPlcIndex;

	private final NullChecker nc = new NullChecker();
	private WriteService writeService;

	SensorParameterWriteProxy(final int sensorPlcIndex) {
		this.sensorPlcIndex = sensorPlcIndex;
	}

	void set(final WriteService writeService) {
		// A fresh transfer object bound to this sensor's variable is created for each WriteService
		// and placed in the base class before the service is stored.
		final SensorParameterTransferObject transferObject = writeService.newWriteVariable(SensorParameterTransferObject.class, SENSOR_PARAMETER_VAR_NAME, sensorPlcIndex);
		super.setTransferObject(transferObject);
		this.writeService = writeService;
	}

	@Override
	public void write() throws SensorException {
		nc.checkForNull(writeService, getTransferObject());

		try {
			writeService.doAcknowledgedWrite(getTransferObject());
		} catch (final ConnectivityException e) {
			throw new SensorException(e);
		}
	}

	void unset() {
		// Clears the transfer object as well as the service, so a later write finds neither until
		// set runs again.
		super.setTransferObject(null);
		writeService = null;
	}
}
