/*
 * Enabled/disabled flag for gate tracking, published through MeasurementFeedback.
 */
package de.melvelor.register.machinestate.functioncontrol.measurement.feedback;

public enum GateTrackingState {
  ENABLED,
  DISABLED;
  

}
