/*
 * Empty marker extending CalibrateStateActive; adds no methods to the hierarchy.
 */
package de.melvelor.register.machine.component.sensor.api.calibrate;

public interface CalibrateStateActiveMeasuring extends CalibrateStateActive {}
