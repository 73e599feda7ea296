/*
 * Empty marker under CalibrateStateActive, alongside the other four Active states.
 */
package de.melvelor.register.machine.component.sensor.api.calibrate;

public interface CalibrateStateActivePutOnBox extends CalibrateStateActive {}
