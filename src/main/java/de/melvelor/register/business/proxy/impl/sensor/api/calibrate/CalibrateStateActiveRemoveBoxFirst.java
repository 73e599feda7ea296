/*
 * Separate marker from CalibrateStateActiveRemoveBox, though both extend CalibrateStateActive
 * directly.
 */
package de.melvelor.register.business.proxy.impl.sensor.api.calibrate;

public interface CalibrateStateActiveRemoveBoxFirst extends CalibrateStateActive {}
