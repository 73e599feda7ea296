/*
 * Wraps a UPS charge flag word and answers queries for single bits as well as a readable summary.
 */
package de.melvelor.register.diagnostics.info.system.ups.impl;

import de.melvelor.register.diagnostics.info.system.ups.api.ChargeFlags;

class ChargeFlagsImpl implements ChargeFlags {

	private final long flags;

	ChargeFlagsImpl(final long flags) {
		this.flags = flags;
	}
	
	public boolean getFlag(final int bit) {
		// The mask is 1 shifted left by the bit position. For UPS_FAN_ERROR (8) the mask is 256,
		// so a flag word of 256 yields true.
		return (flags & (1 << bit)) > 0;
	}

	public boolean isUnknownStatus() {
		return flags == 0;
	}

	@Override
	public String toString() {
		// Names are joined with ", " in the order the calls list them, so flags 9 (bits 0 and 3)
		// gives "High, Charging". "Unknown status" is added without a separator, which is fine
		// because it appears only when flags is 0 and no name has been added.
		final StringBuffer buf = new StringBuffer();
		appendFlagName(buf, LOW, "Low");
		appendFlagName(buf, HIGH, "High");
		appendFlagName(buf, CRITICAL, "Critical");
		appendFlagName(buf, CHARGING, "Charging");
		appendFlagName(buf, NO_BATTERY, "No Battery");
		appendFlagName(buf, UPS_FAN_ERROR, "UPS fan error");
		buf.append(isUnknownStatus() ? "Unknown status" : "");
		return buf.toString();
	}

	private void appendFlagName(final StringBuffer buf, final int bit, final String name) {
		if(getFlag(bit)) {
			if(buf.length() > 0) buf.append(", ");
			buf.append(name);
		}
	}
	
}
