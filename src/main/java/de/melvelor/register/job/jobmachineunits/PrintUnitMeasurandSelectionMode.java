package de.melvelor.register.job.jobmachineunits;

/**
 * Available choices of selecting printed marks of a repeat.
 *
 */
public enum PrintUnitMeasurandSelectionMode {
	/**
	 * Default value when no mode has been specified.
	 */
	UNKNOWN,
	/**
	 * Marks from different repeats are merged into a single list.
	 */
	SEQUENTIAL,
	/**
	 * All marks from the same repeat.
	 */
	FIX, AUTOMATICALLY
}
