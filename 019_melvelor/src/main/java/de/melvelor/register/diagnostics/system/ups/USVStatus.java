/*
 * UPS readings: charge percentage, remaining minutes, charge flags and battery status.
 */
package de.melvelor.register.diagnostics.system.ups;

public interface USVStatus {
	double getLivePercent();

	long getRemainingMinutes();

	ChargeFlags getChargeFlags();

	BatteryStatus getBatteryStatus();
}
