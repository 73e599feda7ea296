/*
 * Two measuring states, active or inactive, carrying no data.
 */
package de.melvelor.register.machine.component.sensor.api;

public enum MeasureState {
	ACTIVE,
	INACTIVE,
}
