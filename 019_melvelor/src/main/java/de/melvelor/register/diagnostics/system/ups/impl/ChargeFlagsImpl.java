/*
 * Wraps a raw bit mask of UPS charge flags, answers single-bit queries and renders the set bits as
 * a comma-separated list of names.
 */
package de.melvelor.register.diagnostics.system.ups.impl;

import de.melvelor.register.diagnostics.system.ups.ChargeFlags;

class ChargeFlagsImpl implements ChargeFlags {

    private final long flags;

    ChargeFlagsImpl(long flags) {
        this.flags = flags;
    }

    public boolean getFlag(int bit) {
        // Tests one bit of the mask; for example, bit 3 of mask 10 (binary 1010) is set and bit 0
        // is not.
        return (flags & (1 << bit)) > 0;
    }

    public boolean isUnknownStatus() {
        return flags == 0;
    }

    /**
     * Names appear in the fixed order Low, High, Critical, Charging, No Battery, UPS fan error.
     * Mask 10 gives "Low, Charging", and mask 0 gives "Unknown status".
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        appendFlagName(buf, 1, "Low");
        appendFlagName(buf, 0, "High");
        appendFlagName(buf, 2, "Critical");
        appendFlagName(buf, 3, "Charging");
        appendFlagName(buf, 7, "No Battery");
        appendFlagName(buf, 8, "UPS fan error");
        buf.append(isUnknownStatus() ? "Unknown status" : "");
        return buf.toString();
    }

    private void appendFlagName(StringBuffer buf, int bit, String name) {
        if (getFlag(bit)) {
            // The separator goes only between names, so the first name has no leading comma.
            if (buf.length() > 0) {
                buf.append(", ");
            }
            buf.append(name);
        }
    }

}
