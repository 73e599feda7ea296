/*
 * Empty marker extending CalibrateStateFinished; adds no methods to the hierarchy.
 */
package de.melvelor.register.machine.component.sensor.api.calibrate;

public interface CalibrateStateFinishedError extends CalibrateStateFinished {}
