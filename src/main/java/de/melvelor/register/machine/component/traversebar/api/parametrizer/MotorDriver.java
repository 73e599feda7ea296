/*
 * Immutable drive configuration for one traversebar motor: range, motor type, limit-switch level,
 * reference direction and numeric limits. ParametrizerImpl stores the latest instance. Once every
 * parameter is present, it passes this instance with the read and write services to the
 * motor-parameter builder.
 */
package de.melvelor.register.machine.component.traversebar.api.parametrizer;

/**
 * Drive setup for one motor. Unlike the other value parameters, it has no equals or hashCode
 * override, so instances compare by identity.
 */
public class MotorDriver implements TraversebarParameter {
    private final Range range;
    private final MotorType motorType;
    private final LimitSwitchesLevel limitSwitchesLevel;
    private final ReferenceDirection referenceDirection;
    /**
     * Units differ between fields: the timeout is in ms, the reference position in mm and the base
     * speed in µm/s. targetWindow has no unit in its name.
     */
    private final int reverseDirectionTimeoutMs;
    private final int referenceSwitchPositionMm;
    private final int targetWindow;
    /**
     * A base speed of 2500 is 2.5 mm/s.
     */
    private final int motorBaseSpeedMicrometerPerSec;

    /**
     * Tells whether the limit switches are normally open or normally closed.
     */
    public static enum LimitSwitchesLevel {
        NORMALLY_OPEN,
        NORMALLY_CLOSED;
    }

    public static enum ReferenceDirection {
        FORWARD,
        BACKWARD;
    }

    /**
     * No argument is checked, so a null enum or a negative value is stored as given. Four int
     * arguments follow one another, so swapping two of them compiles unnoticed.
     */
    public MotorDriver(Range range, MotorType motorType, LimitSwitchesLevel limitSwitchesLevel, ReferenceDirection referenceDirection,
            int reverseDirectionTimeoutMs, int referenceSwitchPositionMm, int targetWindow, int motorBaseSpeedMicrometerPerSec) {
        this.range = range;
        this.motorType = motorType;
        this.limitSwitchesLevel = limitSwitchesLevel;
        this.referenceDirection = referenceDirection;
        this.reverseDirectionTimeoutMs = reverseDirectionTimeoutMs;
        this.referenceSwitchPositionMm = referenceSwitchPositionMm;
        this.targetWindow = targetWindow;
        this.motorBaseSpeedMicrometerPerSec = motorBaseSpeedMicrometerPerSec;
    }

    public MotorType getMotorType() {
        return motorType;
    }

    public int getReverseDirectionTimeoutMs() {
        return reverseDirectionTimeoutMs;
    }

    public int getReferenceSwitchPositionMm() {
        return referenceSwitchPositionMm;
    }

    public int getTargetWindow() {
        return targetWindow;
    }

    public int getMotorBaseSpeedMicrometerPerSec() {
        return motorBaseSpeedMicrometerPerSec;
    }

    public LimitSwitchesLevel getLimitSwitchesLevel() {
        return limitSwitchesLevel;
    }

    public ReferenceDirection getReferenceDirection() {
        return referenceDirection;
    }

	/**
	 * Returned as stored. Nothing in this class validates it.
	 */
	public Range getRange() {
		return range;
	}
}
