/*
 * Events in an AME run: start, success, failure or cancellation, published through
 * MeasurementFeedback.
 */
package de.melvelor.register.machinestate.functioncontrol.measurement.feedback;

public enum AmeStateTransition {
  STARTED,
  FINISHED_SUCCESS,
  FINISHED_FAILURE,
  CANCELLED;
  

}
