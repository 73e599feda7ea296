/*
 * Passes the status values of one sensor from the read service to a property that others can
 * listen to. set registers this object as the handler for the status variable at the given sensor
 * PLC index. Every changed callback is pushed into a DefaultPropertyManager, whose listening side
 * getListenable returns.
 */
package de.melvelor.register.machine.component.sensor.impl.connectivity.impl;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.SensorStatusTransferObject;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

/**
 * Registers for the status variable of one sensor and passes every status change on to the
 * listeners of getListenable().
 */
class SensorStatusProxy implements ChangedHandler<SensorStatusTransferObject> {
	private static final String SENSOR_STATUS_VAR_NAME = ".SENSOR_STATUS";
	private final int sensorPlcIndex;
	/**
	 * This manager is final and is never replaced, so listeners added through getListenable stay
	 * attached across set and unset.
	 */
	private final DefaultPropertyManager<SensorStatusTransferObject> dpm = new DefaultPropertyManager<>(SensorStatusProxy.class.getSimpleName());

	SensorStatusProxy(int sensorPlcIndex) {
		this.sensorPlcIndex = sensorPlcIndex;
	}

	Listenable<SensorStatusTransferObject> getListenable() {
		return dpm.getListenable();
	}

	@Override
	public void changed(SensorStatusTransferObject transferObject) {
		// Called by the read service for each new value, which is handed on unchanged.
		dpm.getChangeable().change(transferObject);
	}

	/**
	 * This object registers itself as the handler, so status updates for this variable arrive
	 * through changed.
	 */
	void set(ReadService readService) throws SensorException {
		try {
			readService.register(SensorStatusTransferObject.class, this, SENSOR_STATUS_VAR_NAME, sensorPlcIndex);
		} catch (ConnectivityException e) {
			// A failed registration reaches the caller as a SensorException, with the
			// ConnectivityException kept as its cause.
			throw new SensorException(e);
		}
	}

	/**
	 * Does nothing. The registration made in set() is not removed.
	 */
	void unset() {}
}
