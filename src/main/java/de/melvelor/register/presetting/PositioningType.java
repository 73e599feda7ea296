package de.melvelor.register.presetting;

/**
 * This defines the available positioning-types for different targets
 * to be moved to.
 */
public enum PositioningType
{
	/** Length-motor-positioning */
	MOTOR_POSITIONING_LENGTH,
	/** Side-motor-positioning */
	MOTOR_POSITIONING_SIDE,
	/** Traversebar-positioning */
	TRAVERSEBAR_POSITIONING
}
