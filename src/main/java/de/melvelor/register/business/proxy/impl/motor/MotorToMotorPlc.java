/*
 * Converts a zero-based motor index to the PLC's one-based index, e.g. 0 to 1.
 */
package de.melvelor.register.business.proxy.impl.motor;

public class MotorToMotorPlc {
	public static int getMotorPlcIndex(final int motorIndexFromZero) {
		return motorIndexFromZero + 1;
	}
}
