/*
 * Sends this sensor's control transfer object to the PLC as an acknowledged write. set binds a new
 * transfer object to the control variable at the sensor's PLC index and keeps the write service.
 * unset drops both, after which write fails with "No connection to PLC". write is synchronized, so
 * concurrent callers cannot overlap their writes.
 */
package de.melvelor.register.machine.component.sensor.impl.connectivity.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.SensorControlTransferObject;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

class SensorControlWriteProxy extends AbstractTransferObjectWriteProxy<SensorControlTransferObject> {
	private static final String SENSOR_CONTROL_VAR_NAME = ".SENSOR_CONTROL";

	private final int sensorPlcIndex;
	private final NullChecker nc = new NullChecker();
	private WriteService writeService;

	SensorControlWriteProxy(int sensorPlcIndex) {
		this.sensorPlcIndex = sensorPlcIndex;
	}

	void set(WriteService writeService) {
		// Creates a new transfer object on every set, replacing any object held from an earlier
		// connection.
		SensorControlTransferObject sensorControlTransferObject = writeService.newWriteVariable(
				SensorControlTransferObject.class, SENSOR_CONTROL_VAR_NAME, new int[] { sensorPlcIndex });
		super.setTransferObject(sensorControlTransferObject);
		this.writeService = writeService;
	}

	void unset() {
		super.setTransferObject(null);
		this.writeService = null;
	}

	@Override
	public synchronized void write() throws SensorException {
		// Only the service is checked; set and unset assign and clear it together with the
		// transfer object.
		nc.checkForNull(writeService);
		try {
			writeService.doAcknowledgedWrite(getTransferObject());
		} catch (ConnectivityException e) {
			throw new SensorException(e);
		}
	}
}
