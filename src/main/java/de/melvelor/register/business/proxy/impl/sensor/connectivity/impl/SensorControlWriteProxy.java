/*
 * Sends the control transfer object of one sensor to the PLC variable .SENSOR_CONTROL at
 * sensorPlcIndex with acknowledged writes. set binds a new transfer object and the WriteService,
 * and unset clears both. write sends whatever the transfer object held by
 * AbstractTransferObjectWriteProxy currently contains.
 */
package de.melvelor.register.business.proxy.impl.sensor.connectivity.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.SensorControlTransferObject;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

 class SensorControlWriteProxy extends AbstractTransferObjectWriteProxy<SensorControlTransferObject> {
	private static final String SENSOR_CONTROL_VAR_NAME = ".SENSOR_CONTROL";
	private final int sensorPlcIndex;
	
	private final NullChecker nc = new NullChecker();
	private WriteService writeService;

	SensorControlWriteProxy(final int sensorPlcIndex) {
		this.sensorPlcIndex = sensorPlcIndex;
	}
	
	void set(final WriteService writeService) {
		// The transfer object is bound to the variable name and index here, so it is recreated
		// whenever a new WriteService is set.
		final SensorControlTransferObject sensorControlTransferObject = writeService.newWriteVariable(SensorControlTransferObject.class, SENSOR_CONTROL_VAR_NAME, sensorPlcIndex);
		super.setTransferObject(sensorControlTransferObject);
		this.writeService = writeService;
	}
	
	void unset() {
		super.setTransferObject(null);
		writeService = null;
	}
	
	@Override
	public synchronized void write() throws SensorException {
		nc.checkForNull(writeService);
		
		try {
			writeService.doAcknowledgedWrite(getTransferObject());
		} catch (final ConnectivityException e) {
			throw new SensorException(e);
		}
	}
}
