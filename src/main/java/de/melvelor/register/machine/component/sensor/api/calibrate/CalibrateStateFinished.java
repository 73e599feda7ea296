/*
 * Empty marker under CalibrateState; Cancelled, Error and Notpresent states extend it.
 */
package de.melvelor.register.machine.component.sensor.api.calibrate;

public interface CalibrateStateFinished extends CalibrateState {}
