/*
 * Empty branch of CalibrateState that every finished outcome type extends.
 */
package de.melvelor.register.business.proxy.impl.sensor.api.calibrate;

public interface CalibrateStateFinished extends CalibrateState {}
