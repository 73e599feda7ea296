/*
 * Unknown calibration state, a direct CalibrateState subtype outside Active and Finished.
 */
package de.melvelor.register.business.proxy.impl.sensor.api.calibrate;

public interface CalibrateStateUnknown extends CalibrateState {}
