/*
 * Remove-box marker under CalibrateStateActive; it carries no data itself.
 */
package de.melvelor.register.business.proxy.impl.sensor.api.calibrate;

public interface CalibrateStateActiveRemoveBox extends CalibrateStateActive {}
