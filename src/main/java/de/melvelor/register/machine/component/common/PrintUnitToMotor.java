/*
 * Maps a print unit index and a direction to a motor index, giving each unit two adjacent motors:
 * the even one for LENGTH, the odd one for SIDE.
 */
package de.melvelor.register.machine.component.common;

import org.apache.log4j.Logger;

/**
 * Defines the mapping of a printheads index to the motor index of its motors.
 */

public final class PrintUnitToMotor {

    private static final Logger log = Logger.getLogger(PrintUnitToMotor.class);

    public enum Direction {
        LENGTH,
        SIDE
    }

    public static int getMotorIndex(int printUnitIndex, Direction direction) {
        switch (direction) {
            case LENGTH:
                return  2 * printUnitIndex;
            case SIDE:
                // For example, unit 3 maps to motor 6 lengthwise and motor 7 sideways.
                return  2 * printUnitIndex + 1;
            default:
                String errMsg = "Invalid direction " + direction;
                log.fatal(errMsg);
                throw new IllegalArgumentException(errMsg);
        }
    }
}
