/*
 * Offers the three mode requests as separate methods, each forwarding one fixed enum value to the
 * SensorControl it was built with. Any SensorException from the write reaches the caller
 * unchanged.
 */
package de.melvelor.register.machine.component.sensor.impl.controlstatus;

import de.melvelor.register.machine.processor.api.measurement.SensorException;

/**
 * Mode requests write only the mode field and return at once. Use BlockingAccessToCurrentMode to
 * wait for the sensor to get there.
 */
public class GotoMode {
	private final SensorControl sensorControl;

	/**
	 * Package-private; ControlRepository's factory builds it with the control shared by the other
	 * command objects.
	 */
	GotoMode(SensorControl sensorControl) {
		this.sensorControl = sensorControl;
	}

	public void gotoIdle() throws SensorException {
		sensorControl.setGotoMode(SensorControl.GotoMode.IDLE);
	}

	public void gotoOperational() throws SensorException {
		sensorControl.setGotoMode(SensorControl.GotoMode.OPERATIONAL);
	}

	public void gotoCalibration() throws SensorException {
		sensorControl.setGotoMode(SensorControl.GotoMode.CALIBRATION);
	}
}
