/*
 * Sends calibration start and cancel commands to one sensor by pulsing bits in the SensorControl
 * command word. Each command sets its bits and then clears them while holding the SensorControl
 * monitor, so no other command synchronized on that object can write between the two steps.
 * startCalibrate checks its arguments before anything is written.
 */
package de.melvelor.register.machine.component.sensor.impl.controlstatus;

import de.melvelor.register.machine.processor.api.measurement.SensorException;

/**
 * Sends calibration commands as short pulses in the shared command word.
 */
public class CommandCalibration {
	private final SensorControl sensorControl;

	CommandCalibration(SensorControl sensorControl) {
		this.sensorControl = sensorControl;
	}

	/**
	 * Example: startCalibrate(false, true, true) sets and then clears 0x2 + 0x10 = 0x12, while
	 * startCalibrate(false, false, true) throws. Paper calibration on its own is rejected, because
	 * the check looks only at the two fibre flags.
	 */
	public void startCalibrate(boolean fibreOpticOne, boolean fibreOpticTwo,
			boolean paperCalibration)
			throws IllegalArgumentException, SensorException {
		// Locking sensorControl keeps other commands from writing between the set and the clear of
		// this pulse.
		synchronized (sensorControl) {
			// At least one fibre must be chosen. Otherwise an IllegalArgumentException is thrown
			// before anything is written.
			if (fibreOpticOne == false && fibreOpticTwo == false) {
				throw new IllegalArgumentException(
						"Either fibreOpticOne or fibreOpticTwo or both parameter must be set to true.");
			}
			// The bits are distinct, so adding them equals OR. All three together give 0x1 + 0x2 +
			// 0x10 = 0x13.
			int commandBits = 0;
			if (fibreOpticOne) {
				commandBits += SensorControl.CMD_START_CALIBATE_ONE;
			}
			if (fibreOpticTwo) {
				commandBits += SensorControl.CMD_START_CALIBATE_TWO;
			}
			if (paperCalibration) {
				commandBits += SensorControl.CMD_PAPER_CALIBRATION;
			}
			// Set and then clear: two writes of the whole word, so the device sees the bits rise
			// and fall.
			sensorControl.setCommandBits(commandBits);
			// If setCommandBits throws a SensorException, this clear is never attempted.
			sensorControl.clearCommandBits(commandBits);
		}
	}

	/**
	 * This method pulses only the cancel bit and makes no argument check, so it can be sent
	 * whether or not a calibration was started.
	 */
	public void cancelCalibrate() throws SensorException {
		synchronized (sensorControl) {
			sensorControl.setCommandBits(SensorControl.CMD_CANCEL_CALIBRATE);
			sensorControl.clearCommandBits(SensorControl.CMD_CANCEL_CALIBRATE);
		}
	}
}
