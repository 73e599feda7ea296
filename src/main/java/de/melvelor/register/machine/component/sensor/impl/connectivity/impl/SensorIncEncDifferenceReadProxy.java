package de.melvelor.register.machine.component.sensor.impl.connectivity.impl;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.sensor.impl.connectivity.IncEncDifferenceTransferObject;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

/**
 * Forwards PLC notifications of one sensor's incremental-encoder offset difference to local
 * listeners. Calling set registers this handler with the ReadService for that variable at the
 * sensor's PLC index. Each change then arrives in changed and is republished through a property
 * manager, whose Listenable consumers get from getListenable. unset is a no-op, so the PLC
 * registration is never withdrawn here.
 */
class SensorIncEncDifferenceReadProxy implements ChangedHandler<IncEncDifferenceTransferObject> {
	/**
	 * PLC variable name; combined with the sensor's PLC index when this handler registers in set.
	 */
	private static final String INC_ENC_DIFFERENCE_VAR_NAME = ".SENSOR_INC_ENCODER_OFFSET_DIFFERENCE";

	private final int sensorPlcIndex;
	/**
	 * Publishes under the class's simple name to the listeners obtained via getListenable.
	 */
	private final DefaultPropertyManager<IncEncDifferenceTransferObject> dpm = new DefaultPropertyManager<IncEncDifferenceTransferObject>(
			SensorIncEncDifferenceReadProxy.class.getSimpleName());

	SensorIncEncDifferenceReadProxy(int sensorPlcIndex) {
		this.sensorPlcIndex = sensorPlcIndex;
	}

	Listenable<IncEncDifferenceTransferObject> getListenable() {
		return dpm.getListenable();
	}

	@Override
	public void changed(IncEncDifferenceTransferObject incEncDifferenceTransferObject) {
		// Each notification is forwarded as received to the registered listeners.
		dpm.getChangeable().change(incEncDifferenceTransferObject);
	}

	void set(ReadService readService) throws SensorException {
		try {
			readService.register(IncEncDifferenceTransferObject.class, this, INC_ENC_DIFFERENCE_VAR_NAME,
					new int[] { sensorPlcIndex });
		} catch (ConnectivityException e) {
			// The connectivity error is converted, so callers only deal with SensorException.
			throw new SensorException(e);
		}
	}

	void unset() {
		// ignore
	}
}
