/*
 * Uses the print unit index as the control unit index, so print unit 4 maps to control unit 4.
 */
package de.melvelor.register.machine.impl;

/**
 * identity operation
 */
public class PrintUnitToRegisterController {

	public static int getControlUnitIndex(int printUnitIndex) {
		return printUnitIndex;
	}
}
