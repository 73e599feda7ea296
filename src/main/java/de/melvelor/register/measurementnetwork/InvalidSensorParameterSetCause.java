package de.melvelor.register.measurementnetwork;

/**
 * Each constant names one broken rule. getCause returns a single value, so a set with several
 * problems reports only one.
 */
public enum InvalidSensorParameterSetCause {
	/**
	 * To many marks would have to be measured
	 */
	TOO_MANY_MARKS_TO_MEASURE,
	/**
	 * Marks can only be measured if forming order is known (top-down)!
	 */
	NO_WELL_DEFINED_MARK_ORDER,
	/**
	 * Ambiguous measuring method (must be auto or fix, cannot be manual)
	 */
	AMBIGUOUS_MEASURING_METHOD,
	
	/**
	 * Auto gate tracking must be auto, never_auto or hybrid!
	 */
	AMBIGUOUS_AUTOMATIC_GATE_TRACKING,
	
	/**
	 * Auto measuring must be if and only if position based on t amr 
	 */
	AMBIGUOUS_PARTIAL_MARK_FIELD,
	
	/**
	 * When inline sensor is absent, the state must be not mounted. If present, the rotation must match measuring method auto or manual or fix
	 * (fix only when position based)
	 */
	AMBIGUOUS_MOUNTED_ROTATION,
	
	/**
	 * There was a problem with the dot mark position configuration when calculating the scale values
	 */
	INVALID_DOTMARK_POSITIONS
}
