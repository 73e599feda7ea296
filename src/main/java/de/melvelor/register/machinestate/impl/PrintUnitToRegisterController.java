package de.melvelor.register.machinestate.impl;

/**
 * TODO: delete this class and method, if the matchup between print unit and register controlling channel is fixed
 * 
 */
public class PrintUnitToRegisterController {
	/**
	 * Identity mapping: print unit 3 is control unit 3.
	 */
	public static int getControlUnitIndex(int printUnitIndex) {
		return printUnitIndex;
	}
}
