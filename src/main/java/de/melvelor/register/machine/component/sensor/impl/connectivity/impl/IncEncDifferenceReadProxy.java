/*
 * Relays PLC change notifications for one sensor's incremental-encoder offset difference to
 * in-process listeners. set registers this object with a ReadService for the variable at the
 * sensor's PLC index. The service then calls changed, which pushes each received transfer object
 * through a property manager whose Listenable is handed out by getListenable. unset does nothing,
 * so the registration made in set stays in place.
 */
package de.melvelor.register.machine.component.sensor.impl.connectivity.impl;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.sensor.impl.connectivity.IncEncDifferenceTransferObject;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

class IncEncDifferenceReadProxy implements ChangedHandler<IncEncDifferenceTransferObject> {
	/**
	 * PLC variable name, addressed together with the sensor's PLC index when registering in set.
	 */
	private static final String INC_ENC_DIFFERENCE_VAR_NAME = ".SENSOR_INC_ENCODER_OFFSET_DIFFERENCE";

	private final int sensorPlcIndex;
	/**
	 * The name is the class's simple name; it publishes to listeners obtained from getListenable.
	 */
	private final DefaultPropertyManager<IncEncDifferenceTransferObject> dpm = new DefaultPropertyManager<IncEncDifferenceTransferObject>(
			IncEncDifferenceReadProxy.class.getSimpleName());

	IncEncDifferenceReadProxy(int sensorPlcIndex) {
		this.sensorPlcIndex = sensorPlcIndex;
	}

	Listenable<IncEncDifferenceTransferObject> getListenable() {
		return dpm.getListenable();
	}

	@Override
	public void changed(IncEncDifferenceTransferObject incEncDifferenceTransferObject) {
		// Passes the received value on unchanged to everything listening on the Listenable.
		dpm.getChangeable().change(incEncDifferenceTransferObject);
	}

	void set(ReadService readService) throws SensorException {
		try {
			readService.register(IncEncDifferenceTransferObject.class, this, INC_ENC_DIFFERENCE_VAR_NAME,
					new int[] { sensorPlcIndex });
		} catch (ConnectivityException e) {
			// The connectivity failure is wrapped, so callers only have to handle SensorException.
			throw new SensorException(e);
		}
	}

	void unset() {
		// ignore
	}
}
