/*
 * Empty marker subtype of CalibrateStateFinished, declaring no methods of its own.
 */
package de.melvelor.register.machine.component.sensor.api.calibrate;

public interface CalibrateStateFinishedCancelled extends CalibrateStateFinished {}
