/*
 * Whether an AME run is currently active or inactive.
 */
package de.melvelor.register.machine.functioncontrol.measurement.feedback;

public enum AmeState {
	ACTIVE, INACTIVE
}
