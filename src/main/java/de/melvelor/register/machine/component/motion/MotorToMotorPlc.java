package de.melvelor.register.machine.component.motion;

public class MotorToMotorPlc {

	/**
	 * @param motorIndex 0 based motor index on machine side
	 * @return plc motor index
	 */
	public static int getMotorPlcIndex(int motorIndex) {
		// The machine side counts motors from 0 and the PLC from 1. Motor 0 maps to 1 and motor 3
		// maps to 4.
		return motorIndex + 1;
	}

}
