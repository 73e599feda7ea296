/*
 * Steps of an AME run: start, then success, failure or cancellation.
 */
package de.melvelor.register.machine.processor.api.measurement.feedback;

public enum AmeStateTransition {
    STARTED,
    FINISHED_SUCCESS,
    FINISHED_FAILURE,
    CANCELLED
}
