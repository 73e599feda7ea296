package de.melvelor.register.machine.processor.api.register.feedback;

/**
 * Enumeration of all possible measurand selection modes.
 */
public enum MeasurandSelectionMode {
	
	/**
	 * The selection mode is not known.
	 */
	UNKNOWN,

	/**
	 * The selection mode is *sequential*.
	 */
	SEQUENTIAL,

	/**
	 * The selection mode is *fix*.
	 */
	FIX,

	/**
	 * The selection mode is *automatically*.
	 */
	AUTOMATICALLY,
}
