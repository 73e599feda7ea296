/*
 * Relays value changes of the PLC variable .SENSOR_INC_ENCODER_OFFSET_DIFFERENCE for one sensor to
 * in-process listeners. set registers this object as the ChangedHandler on the ReadService. Each
 * callback to changed is pushed into the DefaultPropertyManager, and listeners attached through
 * getListenable receive it from there.
 */
package de.melvelor.register.business.proxy.impl.sensor.connectivity.impl;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.IncEncDifferenceTransferObject;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

 class SensorIncEncDifferenceReadProxy implements ChangedHandler<IncEncDifferenceTransferObject> {
	private static final String INC_ENC_DIFFERENCE_VAR_NAME = ".SENSOR_INC_ENCODER_OFFSET_DIFFERENCE";
	private final int sensorPlcIndex;
	/**
	 * Named after this class's simple name; it links the changeable side used by changed with the
	 * listenable side returned by getListenable.
	 */
	private final DefaultPropertyManager<IncEncDifferenceTransferObject> dpm = 
			new DefaultPropertyManager<IncEncDifferenceTransferObject>(SensorIncEncDifferenceReadProxy.class.getSimpleName());
	
	SensorIncEncDifferenceReadProxy(final int sensorPlcIndex) {
		this.sensorPlcIndex = sensorPlcIndex;
	}

	Listenable<IncEncDifferenceTransferObject> getListenable() {
		return dpm.getListenable();
	}

	@Override
	public void changed(final IncEncDifferenceTransferObject incEncDifferenceTransferObject) {
		// Every received transfer object is forwarded as it is, with no filtering or comparison
		// against the previous value.
		dpm.getChangeable().change(incEncDifferenceTransferObject);
	}

	void set(final ReadService readService) throws SensorException {
		try {
			// The PLC index selects which sensor's instance of the variable drives this handler; a
			// registration failure is rethrown as SensorException.
			readService.register(IncEncDifferenceTransferObject.class, this, INC_ENC_DIFFERENCE_VAR_NAME, sensorPlcIndex);
		} catch (final ConnectivityException e) {
			throw new SensorException(e);
		}
	}
	
	void unset() {
		//currently no operation necessary
	}
}
