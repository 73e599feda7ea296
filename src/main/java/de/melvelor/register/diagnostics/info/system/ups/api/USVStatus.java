package de.melvelor.register.diagnostics.info.system.ups.api;

/**
 * Current status of the USV
 */
public interface USVStatus {

	double getLivePercent();

	long getRemainingMinutes();

	ChargeFlags getChargeFlags();

	BatteryStatus getBatteryStatus();

}
