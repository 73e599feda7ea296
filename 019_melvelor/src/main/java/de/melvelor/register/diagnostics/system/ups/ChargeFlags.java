/*
 * Charge flags are read by index with getFlag. Indices 4 to 6 have no named constant here.
 */
package de.melvelor.register.diagnostics.system.ups;

public interface ChargeFlags {
	boolean isUnknownStatus();

	boolean getFlag(int flag);
	
	static final int HIGH = 0;
	static final int LOW = 1;
	static final int CRITICAL = 2;
	static final int CHARGING = 3;
	static final int NO_BATTERY = 7;
	static final int UPS_FAN_ERROR = 8;
}
