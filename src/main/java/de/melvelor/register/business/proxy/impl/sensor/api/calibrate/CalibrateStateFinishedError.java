/*
 * Error outcome marker under CalibrateStateFinished; it carries no detail.
 */
package de.melvelor.register.business.proxy.impl.sensor.api.calibrate;

public interface CalibrateStateFinishedError extends CalibrateStateFinished {}
