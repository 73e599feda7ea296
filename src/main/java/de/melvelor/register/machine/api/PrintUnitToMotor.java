package de.melvelor.register.machine.api;

import org.apache.log4j.Logger;

public final class PrintUnitToMotor {

	private static final Logger log = Logger.getLogger(PrintUnitToMotor.class);

	/**
	 * Maps the direction of a motor to the log index of a print unit
	 *
	 */
	public enum Direction {LENGTH,
		SIDE
	}

	/**
	 * Each print unit owns two consecutive motor indices: 2n for length and 2n+1 for side. For
	 * example, print unit 3 maps to motor 6 for length and motor 7 for side. The index is not
	 * range-checked.
	 */
	public static int getMotorIndex(int printUnitIndex, Direction direction) {

		/**
		 * Look for the actual motor index depending on the direction of the motor
		 */
		switch (direction) {

			case LENGTH:
				/**
				 * if a motor is moving in length direction, then its index must be
				 * the index of the print unit times 2, because the print unit has two
				 * motors - but there is ever just one motor that can move in length
				 * direction.
				 */
				return printUnitIndex * 2;

			case SIDE:
				/**
				 * if a motor is moving in side direction, then its index must also be
				 * the index of the print unit times 2, because the print unit has two
				 * motors - but there is ever just one motor that can move in side
				 * direction. On top of that 1 needs to be summed as the length
				 * direction motor always has one low index
				 */
				return printUnitIndex * 2 + 1;


			// This is reached only if a Direction constant has no case. A null direction throws
			// NullPointerException at the switch before this point.
			default:
				String errMsg = "Invalid direction " + direction;
				log.fatal(errMsg);
				throw new IllegalArgumentException(errMsg);
		}
	}
}
