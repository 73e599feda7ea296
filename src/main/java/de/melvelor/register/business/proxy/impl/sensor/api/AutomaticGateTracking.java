/*
 * On/off switch passed to Parametrize for automatic gate tracking.
 */
package de.melvelor.register.business.proxy.impl.sensor.api;

public enum AutomaticGateTracking {
    OFF, ON
}
