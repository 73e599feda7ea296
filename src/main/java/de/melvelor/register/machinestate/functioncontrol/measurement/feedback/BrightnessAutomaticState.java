/*
 * On/off state of automatic brightness, published through MeasurementFeedback.
 */
package de.melvelor.register.machinestate.functioncontrol.measurement.feedback;

public enum BrightnessAutomaticState {
  ACTIVE,
  INACTIVE;
  

}
