/*
 * Reads the four motor velocity codes from PLC constants once and holds them; the factory picks
 * one of them for all commands of a motor. Any failed read aborts construction with
 * ConnectivityException.
 */
package de.melvelor.register.machine.component.motion;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableInt;

public class MotorVelocityConstants {

	private final short ctrlSlow;
	private final short ctrlFast;
	private final short presetSlow;
	private final short presetFast;
	
	public MotorVelocityConstants(ReadService readService) throws ConnectivityException {
	super();
		// The values are fixed after construction; picking up a change on the PLC side needs a new
		// instance.
		this.ctrlSlow = readService.doRead(
				ReadableInt.class,
				".MOTOR_VELOCITY_CTRL_SLOW")
				.getValue();
		this.ctrlFast = readService.doRead(
				ReadableInt.class,
				".MOTOR_VELOCITY_CTRL_FAST")
				.getValue();
		this.presetSlow = readService.doRead(
				ReadableInt.class,
				".MOTOR_VELOCITY_PRESET_SLOW")
				.getValue();
		this.presetFast = readService.doRead(
				ReadableInt.class,
				".MOTOR_VELOCITY_PRESET_FAST")
				.getValue();
	}

	public short getCtrlSlow() {
		return ctrlSlow;
	}

	public short getCtrlFast() {
		return ctrlFast;
	}

	public short getPresetSlow() {
		return presetSlow;
	}

	public short getPresetFast() {
		return presetFast;
	}

}
