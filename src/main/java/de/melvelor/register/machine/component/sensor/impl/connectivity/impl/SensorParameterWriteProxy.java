/*
 * Sends the sensor parameter transfer object to the PLC variable at this sensor's index as an
 * acknowledged write. set creates the transfer object from the write service and stores both.
 * unset clears both, after which write fails with "No connection to PLC" because it checks both
 * references first.
 */
package de.melvelor.register.machine.component.sensor.impl.connectivity.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.machine.component.sensor.impl.params.transferobject.SensorParameterTransferObject;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

class SensorParameterWriteProxy extends AbstractTransferObjectWriteProxy<SensorParameterTransferObject> {
	private static final String SENSOR_PARAMETER_VAR_NAME = ".SENSOR_PARAMETER";

	private final int sensorPlcIndex;
	private final NullChecker nc = new NullChecker();
	private WriteService writeService;

	SensorParameterWriteProxy(int sensorPlcIndex) {
		this.sensorPlcIndex = sensorPlcIndex;
	}

	@Override
	public void write() throws SensorException {
		// Both references must be present; either being null throws before anything is sent.
		nc.checkForNull(writeService, getTransferObject());
		try {
			writeService.doAcknowledgedWrite(getTransferObject());
		} catch (ConnectivityException e) {
			throw new SensorException(e);
		}
	}

	void set(WriteService writeService) {
		// Creates a new transfer object on each set, bound to this sensor's parameter variable.
		SensorParameterTransferObject transferObject = writeService.newWriteVariable(
				SensorParameterTransferObject.class, SENSOR_PARAMETER_VAR_NAME, new int[] { sensorPlcIndex });
		super.setTransferObject(transferObject);
		this.writeService = writeService;
	}

	void unset() {
		// Clears the transfer object as well, so write cannot reuse an object from a closed
		// connection.
		super.setTransferObject(null);
		this.writeService = null;
	}
}
