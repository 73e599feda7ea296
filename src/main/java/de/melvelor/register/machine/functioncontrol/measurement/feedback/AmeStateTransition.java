/*
 * Events an AME run reports: started, finished with success or failure, or cancelled.
 */
package de.melvelor.register.machine.functioncontrol.measurement.feedback;

public enum AmeStateTransition {
	STARTED, FINISHED_SUCCESS, FINISHED_FAILURE, CANCELLED
}
