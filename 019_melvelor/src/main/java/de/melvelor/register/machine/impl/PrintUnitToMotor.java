/*
 * Maps a print unit to one of its two motors. The length motor has the even index 2n and the side
 * motor the odd index 2n+1, so print unit 3 uses motors 6 and 7.
 */
package de.melvelor.register.machine.impl;

import org.apache.log4j.Logger;

public class PrintUnitToMotor {

	private static final Logger log = Logger.getLogger(PrintUnitToMotor.class);

	public enum Direction {
		LENGTH, SIDE
	}

	public static int getMotorIndex(int printUnitIndex, Direction direction) {

		switch (direction) {
		case LENGTH:
			return printUnitIndex * 2;
		case SIDE:
			return printUnitIndex * 2 + 1;
		// Only a Direction value other than LENGTH or SIDE reaches this branch; a null direction
		// already fails at the switch.
		default:
			String errMsg = "Invalid direction " + direction;
			log.fatal(errMsg);
			throw new IllegalArgumentException(errMsg);
		}
	}
}
