/*
 * Names four sensor modes: INIT, IDLE, OPERATIONAL and CALIBRATION.
 */
package de.melvelor.register.machine.component.sensor.api;

public enum Mode {
	INIT,
	IDLE,
	OPERATIONAL,
	CALIBRATION,
	
}
