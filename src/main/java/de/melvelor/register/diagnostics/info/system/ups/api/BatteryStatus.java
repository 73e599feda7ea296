/*
 * Battery states that USVStatusImpl maps from the raw UPS battery code.
 */
package de.melvelor.register.diagnostics.info.system.ups.api;

public enum BatteryStatus {
	UNKNOWN, OK, REPLACE
}
