/*
 * Whether gate tracking is enabled or disabled.
 */
package de.melvelor.register.machine.functioncontrol.measurement.feedback;

public enum GateTrackingState {
	ENABLED, DISABLED
}
