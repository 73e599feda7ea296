/*
 * Lists the selection modes, with UNKNOWN first so its ordinal is 0.
 */
package de.melvelor.register.machine.functioncontrol.register.feedback;

/**
 * Measurand selection mode.
 * 
 */
public enum MeasurandSelectionMode {

	UNKNOWN,

	SEQUENTIAL, FIX, AUTOMATICALLY

}
