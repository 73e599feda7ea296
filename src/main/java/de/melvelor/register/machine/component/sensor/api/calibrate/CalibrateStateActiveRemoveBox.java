/*
 * Empty marker extending CalibrateStateActive, distinct from the RemoveBoxFirst state type.
 */
package de.melvelor.register.machine.component.sensor.api.calibrate;

public interface CalibrateStateActiveRemoveBox extends CalibrateStateActive {}
