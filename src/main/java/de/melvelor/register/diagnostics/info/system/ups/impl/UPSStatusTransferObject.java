/*
 * Raw UPS readings: the battery status is a code matched against BatteryStatusConstants, and the
 * charge flags are a bit word.
 */
package de.melvelor.register.diagnostics.info.system.ups.impl;

interface UPSStatusTransferObject {

	long getBatteryLifePercent();

	long getBatteryLifeTime();

	int getBatteryStatus();

	int getCommStatus();

	int getPowerStatus();

	long getPowerFailCnt();

	long getChargeFlags();

}
