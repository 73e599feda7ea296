/*
 * Empty marker under CalibrateStateFinished, beside the Cancelled and Error states.
 */
package de.melvelor.register.machine.component.sensor.api.calibrate;

public interface CalibrateStateFinishedNotpresent extends CalibrateStateFinished {}
