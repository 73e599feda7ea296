/*
 * Builds a sensor's combined control/status object from its index and a write proxy. One status
 * instance is shared by the control repository and the status repository, and the control writes
 * through the given proxy. Both repositories are then wrapped together.
 */
package de.melvelor.register.machine.component.sensor.impl.controlstatus;

import de.melvelor.register.machine.component.sensor.impl.connectivity.TransferObjectWriteProxy;

public class SensorControlStatusFactory {

	public static SensorControlStatusImpl createControlStatus(int sensorIndex,
			TransferObjectWriteProxy<SensorControlTransferObject> writeProxy)
	{
		SensorStatusImpl sensorStatus = new SensorStatusImpl(sensorIndex);
		SensorControl sensorControl = new SensorControlImpl(sensorIndex,
				writeProxy);
		ControlRepository controlRepository = ControlRepository
				.createControlRepository(sensorIndex, sensorControl, sensorStatus);
		StatusRepository statusRepository = StatusRepository
				.createStatusRepository(sensorStatus);
		return new SensorControlStatusImpl(controlRepository, statusRepository);
	}
}
