/*
 * Empty marker extending CalibrateState directly, outside the Active and Finished branches.
 */
package de.melvelor.register.machine.component.sensor.api.calibrate;

public interface CalibrateStateUnknown extends CalibrateState {}
