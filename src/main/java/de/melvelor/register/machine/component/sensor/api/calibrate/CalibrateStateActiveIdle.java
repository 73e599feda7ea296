/*
 * Empty marker subtype of CalibrateStateActive, declaring no methods of its own.
 */
package de.melvelor.register.machine.component.sensor.api.calibrate;

public interface CalibrateStateActiveIdle extends CalibrateStateActive {}
