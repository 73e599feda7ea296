/*
 * The three battery states that a USVStatus can report.
 */
package de.melvelor.register.diagnostics.system.ups;

public enum BatteryStatus {
	UNKNOWN, OK, REPLACE;
}
