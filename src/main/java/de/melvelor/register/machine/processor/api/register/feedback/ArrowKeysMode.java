package de.melvelor.register.machine.processor.api.register.feedback;

/**
 * Arrow keys mode.
 */
public enum ArrowKeysMode {

	/**
	 * Control motor.
	 */
	MOTOR,

	/**
	 * Change set value.
	 */
	SET_VALUE,

	/**
	 * Change insetter level.
	 */
	INSETTER_LEVEL,
}
