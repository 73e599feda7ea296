/*
 * Reduces each calibration status to its single calibration flag. The property manager keeps the
 * listeners and delivers each published value to them. Unlike the other adapters here it has no
 * reset, so after the first update a value is published only on a real switch.
 */
package de.melvelor.register.machine.component.sensor.impl.processdata.calibration;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.StatusCalibration;

/**
 * Maps each StatusCalibration update to ACTIVE or INACTIVE and publishes it only when the state
 * changes. The first update after construction always publishes because nothing has been
 * remembered yet.
 */
public class CalibrationStateAdapter implements Listenable.Listener<StatusCalibration> {

	public enum CalibrationState {
		ACTIVE, INACTIVE
	}

	private final DefaultPropertyManager<CalibrationState> calibrationStatePropertyManager = new DefaultPropertyManager<CalibrationState>(
			CalibrationStateAdapter.class.getSimpleName());

	/**
	 * Written on every update; only changed reads it.
	 */
	private CalibrationState calibrationState;

	private CalibrationState previousCalibrationState;

	public Listenable<CalibrationState> getCalibrationStateListenable() {
		return calibrationStatePropertyManager.getListenable();
	}

	@Override
	public void changed(final StatusCalibration statusCalibration) {
		calibrationState = statusCalibration.isCalibration() ? CalibrationState.ACTIVE : CalibrationState.INACTIVE;

		if (previousCalibrationState == null || !previousCalibrationState.equals(calibrationState)) {
			// Remembered before change() is called, so if a listener throws, the value still
			// counts as published and is not sent again until it switches.
			previousCalibrationState = calibrationState;
			calibrationStatePropertyManager.getChangeable().change(calibrationState);
		}
	}
}
