/*
 * Empty marker extending CalibrateStateActive, distinct from the RemoveBox state type.
 */
package de.melvelor.register.machine.component.sensor.api.calibrate;

public interface CalibrateStateActiveRemoveBoxFirst extends CalibrateStateActive {}
