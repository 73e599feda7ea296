/*
 * Two-valued switch for automatic gate tracking, taken by Parametrize.parametrize.
 */
package de.melvelor.register.machine.component.sensor.api;

public enum AutomaticGateTracking {
	OFF,
	ON,
}
