/*
 * Measuring marker under CalibrateStateActive, identified by its type alone.
 */
package de.melvelor.register.business.proxy.impl.sensor.api.calibrate;

public interface CalibrateStateActiveMeasuring extends CalibrateStateActive {}
