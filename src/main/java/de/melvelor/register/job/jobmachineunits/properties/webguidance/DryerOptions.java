package de.melvelor.register.job.jobmachineunits.properties.webguidance;

/**
 * DryerOptions defines the possible values for the dryer properties. 
 *
 */
public enum DryerOptions {
	/**
	 * These names match the strings offered by the dryer options property.
	 */
	NONE,
	HALF,
	FULL
}
