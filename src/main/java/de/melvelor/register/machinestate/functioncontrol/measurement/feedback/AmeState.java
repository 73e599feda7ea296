/*
 * Two-value state telling whether AME is active, published through MeasurementFeedback.
 */
package de.melvelor.register.machinestate.functioncontrol.measurement.feedback;

public enum AmeState {
  ACTIVE,
  INACTIVE;
  

}
