/*
 * Sends operational commands to one sensor through the SensorControl command word, always while
 * holding the SensorControl monitor. Pulse commands set their bits and then clear them inside that
 * lock. requestScopeData instead sets bits that stay on until releaseScopeData clears them.
 * scaleFactor is the only state this class keeps, and it affects only the bits of the next scope
 * data request.
 */
package de.melvelor.register.machine.component.sensor.impl.controlstatus;

import de.melvelor.register.machine.processor.api.measurement.SensorException;

/**
 * Sends operational commands through the command word. Most are one-shot pulses; only the scope
 * data request is held.
 */
public class CommandOperational {
	/**
	 * Every method here synchronizes on this object, so its monitor keeps all commands of this
	 * class in order.
	 */
	private final SensorControl sensorControl;
	/**
	 * Read only by requestScopeData, so a change takes effect on the next request.
	 */
	private int scaleFactor = 0;

	CommandOperational(SensorControl sensorControl) {
		this.sensorControl = sensorControl;
	}

	public void setScopeDataScaleFactorOne() {
		// Takes effect only at the next requestScopeData, so a request that is already active
		// keeps the bits it started with.
		scaleFactor = SensorControl.CMD_BMP_SCALE_FACTOR;
	}

	public void unsetScopeDataScaleFactorOne() {
		// Does not clear a scale-factor bit already in the command word; only releaseScopeData
		// does that.
		scaleFactor = 0;
	}

	/**
	 * Set without a clear. The request stays on through later pulses until releaseScopeData,
	 * because set and clear leave other bits alone.
	 */
	public void requestScopeData() throws SensorException {
		synchronized (sensorControl) {
			// With scaleFactor at 0, only the request bit is set. After
			// setScopeDataScaleFactorOne, the scale-factor bit is set in the same write along with
			// the request bit.
			sensorControl.setCommandBits(SensorControl.CMD_SCOPE_DATA_REQUEST
					| scaleFactor);
		}
	}

	public void releaseScopeData() throws SensorException {
		synchronized (sensorControl) {
			// Clears the scale-factor bit as well, whatever scaleFactor currently holds.
			sensorControl
					.clearCommandBits(SensorControl.CMD_SCOPE_DATA_REQUEST
							| SensorControl.CMD_BMP_SCALE_FACTOR);
		}
	}

	public void startAmr() throws SensorException {
		// Locking sensorControl keeps other commands from writing between this set and clear.
		synchronized (sensorControl) {
			sensorControl.setCommandBits(SensorControl.CMD_AMR_START);
			sensorControl.clearCommandBits(SensorControl.CMD_AMR_START);
		}
	}

	public void cancelAmr() throws SensorException {
		synchronized (sensorControl) {
			// Uses the same set-then-clear pulse as startAmr, but on the cancel bit. If the set
			// throws, the clear is skipped.
			sensorControl.setCommandBits(SensorControl.CMD_AMR_CANCEL);
			sensorControl.clearCommandBits(SensorControl.CMD_AMR_CANCEL);
		}
	}

	public void setZeroPositionY() throws SensorException {
		synchronized (sensorControl) {
			sensorControl.setCommandBits(SensorControl.CMD_SET_ZERO_POSITION_Y);
			sensorControl
					.clearCommandBits(SensorControl.CMD_SET_ZERO_POSITION_Y);
		}
	}

	public void updateMarkfieldParameter() throws SensorException {
		synchronized (sensorControl) {
			sensorControl.setCommandBits(SensorControl.CMD_MARKFIELD_UPDATE);
			sensorControl.clearCommandBits(SensorControl.CMD_MARKFIELD_UPDATE);
		}
	}

	public void updateCamIlluminationParameter() throws SensorException {
		synchronized (sensorControl) {
			sensorControl
					.setCommandBits(SensorControl.CMD_CAM_ILLU_SETTINGS_UPDATE);
			sensorControl
					.clearCommandBits(SensorControl.CMD_CAM_ILLU_SETTINGS_UPDATE);
		}
	}

	/**
	 * Pulses the scope scaling update, after the scope scaling settings have been written.
	 */
	public void updateScopeDataScale() throws SensorException {
		synchronized (sensorControl) {
			sensorControl.setCommandBits(SensorControl.CMD_SCOPE_SCALING_UPDATE);
			sensorControl.clearCommandBits(SensorControl.CMD_SCOPE_SCALING_UPDATE);
		}
	}

	public void updateParameter() throws SensorException {
		synchronized (sensorControl) {
			sensorControl.setCommandBits(SensorControl.CMD_PARAMETER_UPDATE);
			sensorControl.clearCommandBits(SensorControl.CMD_PARAMETER_UPDATE);
		}
	}

	/**
	 * Pulses start and stop together. The bits are distinct, so 0x400 + 0x800 = 0xC00.
	 */
	public void centerGate() throws SensorException {
		synchronized (sensorControl) {
			// Both bits rise in one write and fall in the next. Calling startGateTracking and then
			// stopGateTracking instead would give two separate pulses with a gap between them.
			sensorControl.setCommandBits(SensorControl.CMD_GATE_TRACKING_START
					+ SensorControl.CMD_GATE_TRACKING_STOP);
			sensorControl.clearCommandBits(SensorControl.CMD_GATE_TRACKING_START
					+ SensorControl.CMD_GATE_TRACKING_STOP);
		}
	}

	public void startGateTracking() throws SensorException {
		synchronized (sensorControl) {
			sensorControl.setCommandBits(SensorControl.CMD_GATE_TRACKING_START);
			sensorControl
					.clearCommandBits(SensorControl.CMD_GATE_TRACKING_START);
		}
	}

	public void stopGateTracking() throws SensorException {
		synchronized (sensorControl) {
			sensorControl.setCommandBits(SensorControl.CMD_GATE_TRACKING_STOP);
			sensorControl
					.clearCommandBits(SensorControl.CMD_GATE_TRACKING_STOP);
		}
	}

	public void setRefPositionX() throws SensorException {
		synchronized (sensorControl) {
			// ZeroToPosXSetSavedToRef calls this only after its write succeeds, so this pulse
			// always follows that write.
			sensorControl.setCommandBits(SensorControl.CMD_SET_REF_POSITION_X);
			sensorControl
					.clearCommandBits(SensorControl.CMD_SET_REF_POSITION_X);
		}
	}

	public void startBrightness() throws SensorException {
		synchronized (sensorControl) {
			// Start and stop brightness are separate one-shot pulses, and this class keeps no
			// brightness state between them.
			sensorControl.setCommandBits(SensorControl.CMD_BRIGHTNESS_START);
			sensorControl.clearCommandBits(SensorControl.CMD_BRIGHTNESS_START);
		}
	}

	public void stopBrightness() throws SensorException {
		synchronized (sensorControl) {
			sensorControl.setCommandBits(SensorControl.CMD_BRIGHTNESS_STOP);
			sensorControl.clearCommandBits(SensorControl.CMD_BRIGHTNESS_STOP);
		}
	}
}
