/*
 * Presents one UPS reading as USVStatus. On each call it turns the raw battery code and charge
 * flag word into API types.
 */
package de.melvelor.register.diagnostics.info.system.ups.impl;

import de.melvelor.register.diagnostics.info.system.ups.api.BatteryStatus;
import de.melvelor.register.diagnostics.info.system.ups.api.ChargeFlags;
import de.melvelor.register.diagnostics.info.system.ups.api.USVStatus;

/**
 * Implementation of the USV Status
 * mostly delegates to the UPSStatusTransferObject and BatteryStatusConstants
 */
class USVStatusImpl implements USVStatus {

	private final UPSStatusTransferObject upsStatus;
	private final BatteryStatusConstants batteryStatusConstants;

	USVStatusImpl(final UPSStatusTransferObject transferObject,
			final BatteryStatusConstants batteryStatusConstants) {
		this.upsStatus = transferObject;
		this.batteryStatusConstants = batteryStatusConstants;
	}

	public long getRemainingMinutes() {
		return upsStatus.getBatteryLifeTime();
	}

	public double getLivePercent() {
		// The long percentage is widened to double, so the result is always a whole number.
		return upsStatus.getBatteryLifePercent();
	}

	public ChargeFlags getChargeFlags() {
		return new ChargeFlagsImpl(upsStatus.getChargeFlags());
	}

	public BatteryStatus getBatteryStatus() {
		// The checks run in the order unknown, ok, replace, and the first constant equal to the
		// code wins. A code that matches none of them returns null. For example, if ok is 1 and
		// the code is 1, the result is OK.
		final int status = upsStatus.getBatteryStatus();
		if (status == batteryStatusConstants.getUnknown())
			return BatteryStatus.UNKNOWN;
		if (status == batteryStatusConstants.getOk())
			return BatteryStatus.OK;
		if (status == batteryStatusConstants.getReplace())
			return BatteryStatus.REPLACE;
		return null;
	}

}
