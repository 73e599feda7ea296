/*
 * Publishes incremental encoder offset difference values from the PLC to listeners. set registers
 * this object as the change handler for .SENSOR_INC_ENCODER_OFFSET_DIFFERENCE at this sensor's
 * index. Each value the read service then delivers to changed is pushed into the property manager,
 * whose listenable side getListenable hands out.
 */
package de.melvelor.register.business.proxy.impl.sensor.connectivity.impl;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.IncEncDifferenceTransferObject;

/**
 * Read proxy for the incremental encoder offset difference
 *
 */
class IncEncDifferenceReadProxy implements ChangedHandler<IncEncDifferenceTransferObject> {
	private static final String INC_ENC_DIFFERENCE_VAR_NAME = ".SENSOR_INC_ENCODER_OFFSET_DIFFERENCE";
	private final int sensorPlcIndex;
	/**
	 * Named after this class's simple name. Its changeable side is written in changed, and its
	 * listenable side is what subscribers receive.
	 */
	private final DefaultPropertyManager<IncEncDifferenceTransferObject> dpm;	// storage mechanism for listenable

	IncEncDifferenceReadProxy(int sensorPlcIndex) {
		this.dpm = new DefaultPropertyManager<IncEncDifferenceTransferObject>(IncEncDifferenceReadProxy.class.getSimpleName());
		this.sensorPlcIndex = sensorPlcIndex;
	}
	
	Listenable<IncEncDifferenceTransferObject> getListenable() {
		return dpm.getListenable();
	}
	
	@Override
	public void changed(IncEncDifferenceTransferObject incEncDifferenceTransferObject) {
		dpm.getChangeable().change(incEncDifferenceTransferObject);
	}	

	/**
	 * Register this handler at the read service for IncEncDifferenceTransferObject
	 * @param readService
	 * @throws SensorException if the registration at the plc fails
	 */
	void set(ReadService readService) throws SensorException {
		try {
			// The index array selects this sensor's element of the PLC variable. A
			// ConnectivityException during registration is wrapped as a SensorException.
			readService.register(IncEncDifferenceTransferObject.class, this, INC_ENC_DIFFERENCE_VAR_NAME, new int[] {sensorPlcIndex});
		} catch (ConnectivityException e) {
			throw new SensorException(e);
		}
	}
	
	void unset() {
		
	}
}
