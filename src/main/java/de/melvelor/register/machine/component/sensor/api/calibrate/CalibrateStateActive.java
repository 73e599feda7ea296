/*
 * Empty marker under CalibrateState, extended by the five Active state types.
 */
package de.melvelor.register.machine.component.sensor.api.calibrate;

public interface CalibrateStateActive extends CalibrateState {}
