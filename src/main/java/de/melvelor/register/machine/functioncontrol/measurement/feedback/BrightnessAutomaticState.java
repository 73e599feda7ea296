/*
 * Whether automatic brightness control is currently active or inactive.
 */
package de.melvelor.register.machine.functioncontrol.measurement.feedback;

public enum BrightnessAutomaticState {
	ACTIVE, INACTIVE
}
