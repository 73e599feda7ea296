/*
 * Empty marker type; every calibration state interface shown here extends it.
 */
package de.melvelor.register.machine.component.sensor.api.calibrate;

public interface CalibrateState {}
