/*
 * These are bit positions, not masks, into the UPS charge flag word, and getFlag(bit) tests the
 * bit at that position.
 */
package de.melvelor.register.diagnostics.info.system.ups.api;

public interface ChargeFlags {

	public static final int HIGH = 0;
	public static final int LOW = 1;
	public static final int CRITICAL = 2;
	public static final int CHARGING = 3;
	public static final int NO_BATTERY = 7;
	public static final int UPS_FAN_ERROR = 8;

	boolean getFlag(final int bit);

	boolean isUnknownStatus();

}
