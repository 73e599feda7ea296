/*
 * Passes damped sensor speed values for one sensor from the read service to a property that others
 * can listen to. set registers this object as the change handler for the speed variable at the
 * given sensor PLC index. Each changed callback pushes its value into a DefaultPropertyManager,
 * and getListenable exposes the listening side of that manager.
 */
package de.melvelor.register.machine.component.sensor.impl.connectivity.impl;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.sensor.impl.connectivity.SensorSpeedTransferObject;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

/**
 * Registers for the damped sensor speed variable of one sensor and passes every change on to the
 * listeners of getListenable().
 */
class SensorSpeedProxy implements ChangedHandler<SensorSpeedTransferObject> {
	private static final String SENSOR_SPEED_VAR_NAME = ".SENSOR_SPEED_DAMPED";
	private final int sensorPlcIndex;
	/**
	 * The manager is final and never replaced, so listeners added through getListenable remain
	 * attached across set and unset.
	 */
	private final DefaultPropertyManager<SensorSpeedTransferObject> dpm = new DefaultPropertyManager<>(SensorSpeedProxy.class.getSimpleName());

	SensorSpeedProxy(int sensorPlcIndex) {
		this.sensorPlcIndex = sensorPlcIndex;
	}

	Listenable<SensorSpeedTransferObject> getListenable() {
		return dpm.getListenable();
	}

	@Override
	public void changed(SensorSpeedTransferObject sensorSpeed) {
		// Called by the read service for each new value, which is handed on unchanged.
		dpm.getChangeable().change(sensorSpeed);
	}

	/**
	 * The registration names this object as the handler, so changed receives every update the read
	 * service reports for this variable.
	 */
	void set(ReadService readService) throws SensorException {
		try {
			readService.register(SensorSpeedTransferObject.class, this, SENSOR_SPEED_VAR_NAME, sensorPlcIndex);
		} catch (ConnectivityException e) {
			// A ConnectivityException from register reaches the caller as a SensorException, with
			// the original exception kept as the cause.
			throw new SensorException(e);
		}
	}

	/**
	 * Does nothing. The registration made in set() is not removed.
	 */
	void unset() {}
}
