/*
 * Declares the write side of a sensor's control channel: a mode field set from a single-bit enum,
 * and a command word changed through bit masks. Callers can OR several CMD_ constants together to
 * set or clear them in one call. In the implementation, bits outside the mask keep their value.
 */
package de.melvelor.register.machine.component.sensor.impl.controlstatus;

import de.melvelor.register.machine.processor.api.measurement.SensorException;

interface SensorControl {
	public enum GotoMode {
		/**
		 * Each mode is a single bit, cast to short for the transfer object.
		 */
		IDLE(0x0001), OPERATIONAL(0x0002), CALIBRATION(0x0004);

		/**
		 * Package-visible so SensorControlImpl can copy it into the transfer object: IDLE gives 1,
		 * OPERATIONAL 2, CALIBRATION 4.
		 */
		final short index;

		private GotoMode(int index) {
			this.index = (short) index;
		}
	}

	public static final int CMD_PARAMETER_UPDATE = 0x00000001;
	public static final int CMD_AMR_START = 0x00000004;
	public static final int CMD_AMR_CANCEL = 0x00000008;
	public static final int CMD_CAM_ILLU_SETTINGS_UPDATE = 0x00000100;
	public static final int CMD_MARKFIELD_UPDATE = 0x00000200;
	public static final int CMD_GATE_TRACKING_START = 0x00000400;
	public static final int CMD_GATE_TRACKING_STOP = 0x00000800;
	public static final int CMD_BRIGHTNESS_START = 0x00001000;
	public static final int CMD_BRIGHTNESS_STOP = 0x00002000;
	public static final int CMD_SET_ZERO_POSITION_Y = 0x00010000;
	public static final int CMD_FORMAT_COUNTER_RESET = 0x00040000;
	public static final int CMD_SCOPE_DATA_REQUEST = 0x00100000;
	public static final int CMD_BMP_SCALE_FACTOR = 0x00200000;
	public static final int CMD_SET_REF_POSITION_X = 0x00400000;
	/**
	 * No source names this bit; it is the next free one after the scope and reference bits.
	 */
	public static final int CMD_SCOPE_SCALING_UPDATE = 0x00800000;
	/**
	 * The calibration constants reuse values of the operational ones; 0x1 equals
	 * CMD_PARAMETER_UPDATE. Both go through the same command word.
	 */
	public static final int CMD_START_CALIBATE_ONE = 0x00000001;
	public static final int CMD_START_CALIBATE_TWO = 0x00000002;
	public static final int CMD_PAPER_CALIBRATION = 0x00000010;
	public static final int CMD_CANCEL_CALIBRATE = 0x00000080;

	/**
	 * Replaces the mode; the command word is not touched by this call.
	 */
	void setGotoMode(GotoMode gotoMode) throws SensorException;

	/**
	 * Adds the given bits to those already set, e.g. word 0x1 with setBits 0x4 gives 0x5.
	 */
	void setCommandBits(int setBits) throws SensorException;

	/**
	 * Removes only the given bits, e.g. word 0x5 with clearBits 0x1 gives 0x4.
	 */
	void clearCommandBits(int clearBits) throws SensorException;
}
