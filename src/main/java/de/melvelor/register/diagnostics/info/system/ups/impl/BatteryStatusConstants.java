/*
 * Reads the three battery status codes once through the ReadService, so that raw UPS battery codes
 * can be compared against them without hard-coding their values.
 */
package de.melvelor.register.diagnostics.info.system.ups.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableInt;

class BatteryStatusConstants {

	private short unknown;
	private short ok;
	private short replace;

	/**
	 * If any of the three reads throws ConnectivityException, construction fails and no instance
	 * exists.
	 */
	BatteryStatusConstants(final ReadService readService)
			throws ConnectivityException {
		unknown = readService.doRead(ReadableInt.class,
				".BATTERY_UNKNOWN_STATUS").getValue();
		ok = readService.doRead(ReadableInt.class, ".BATTERY_OK").getValue();
		replace = readService.doRead(ReadableInt.class, ".BATTERY_REPLACE")
				.getValue();
	}

	short getUnknown() {
		return unknown;
	}

	short getOk() {
		return ok;
	}

	short getReplace() {
		return replace;
	}

}
