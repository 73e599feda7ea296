/*
 * Triggers a reset of the cylinder-to-cylinder reference position of one sensor by writing true,
 * with acknowledgement, to a boolean variable specific to that sensor. set stores a WriteService
 * and creates the variable handle from a fixed name and the sensor PLC index. unset drops both.
 * write must therefore follow a set and precede any unset, or it reaches its null check with
 * nothing bound.
 */
package de.melvelor.register.machine.component.sensor.impl.connectivity.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.access.primitivetypes.WriteableBool;
import de.melvelor.register.machine.component.sensor.impl.connectivity.WriteProxy;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

/**
 * One-shot trigger. Every write() sets the sensor's reset variable to true, and nothing here ever
 * writes false.
 */
class SensorResetCylinderCylinderReferenceWriteProxy implements WriteProxy {
	/**
	 * This name is passed to newWriteVariable together with sensorPlcIndex. The index is the only
	 * per-instance input, so it is what separates the variable of one sensor from another's.
	 */
	private final static String SENSOR_RESET_CYL_CYL_REFERENCE_POSITION = ".RESET_CYL_CYL_REFERENCE_POSITION";
	/**
	 * Kept for the lifetime of the object, so after an unset the next set can build the handle
	 * again for the same sensor.
	 */
	private final int sensorPlcIndex;
	private final NullChecker nc = new NullChecker();
	private WriteableBool resetCylinderCylinderReferenceBool;
	private WriteService writeService;

	SensorResetCylinderCylinderReferenceWriteProxy(int sensorPlcIndex) {
		this.sensorPlcIndex = sensorPlcIndex;
	}

	@Override
	public void write() throws SensorException {
		// Both fields are null before set() and after unset(), so they are checked before use.
		nc.checkForNull(resetCylinderCylinderReferenceBool, writeService);

		// writing true triggers the reset of the cylinder-to-cylinder reference position
		resetCylinderCylinderReferenceBool.setValue(true);
		// The write is acknowledged, and a ConnectivityException comes back to the caller as a
		// SensorException.
		try {
			writeService.doAcknowledgedWrite(resetCylinderCylinderReferenceBool);
		} catch (ConnectivityException e) {
			throw new SensorException(e);
		}
	}

	/**
	 * The variable handle is created once per service. The service is dereferenced at once, so it
	 * must not be null.
	 */
	void set(WriteService writeService) {
		this.writeService = writeService;
		this.resetCylinderCylinderReferenceBool = writeService.newWriteVariable(WriteableBool.class,
				SENSOR_RESET_CYL_CYL_REFERENCE_POSITION, sensorPlcIndex);
	}

	/**
	 * Clears the handle and the service together. After this, write cannot send anything until set
	 * is called again.
	 */
	void unset() {
		this.resetCylinderCylinderReferenceBool = null;
		this.writeService = null;
	}

}
