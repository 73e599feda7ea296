/*
 * A read-only view of one UPS status snapshot. It delegates to the transfer object and turns the
 * raw battery status number into a BatteryStatus by comparing it with codes read from the device.
 */
package de.melvelor.register.diagnostics.system.ups.impl;

import de.melvelor.register.diagnostics.system.ups.BatteryStatus;
import de.melvelor.register.diagnostics.system.ups.ChargeFlags;
import de.melvelor.register.diagnostics.system.ups.USVStatus;

class USVStatusImpl implements USVStatus {
    private final UPSStatusTransferObject upsStatus;
    private final BatteryStatusConstants batteryStatusConstants;

    USVStatusImpl(UPSStatusTransferObject transferObject, BatteryStatusConstants batteryStatusConstants) {
        this.upsStatus = transferObject;
        this.batteryStatusConstants = batteryStatusConstants;
    }

    public long getRemainingMinutes() {
        return upsStatus.getBatteryLifeTime();
    }

    public double getLivePercent() {
        return upsStatus.getBatteryLifePercent();
    }

    public ChargeFlags getChargeFlags() {
        // A new ChargeFlagsImpl is built from the current mask on each call.
        return new ChargeFlagsImpl(upsStatus.getChargeFlags());
    }

    public BatteryStatus getBatteryStatus() {
        // The codes are checked in the order unknown, ok, replace. A number that matches none of
        // them yields null; each short code is widened to int for the comparison.
        BatteryStatus result = null;
        int status = upsStatus.getBatteryStatus();
        if (status == batteryStatusConstants.getUnknown()) {
            result = BatteryStatus.UNKNOWN;
        } else if (status == batteryStatusConstants.getOk()) {
            result = BatteryStatus.OK;
        } else if (status == batteryStatusConstants.getReplace()) {
            result = BatteryStatus.REPLACE;
        }
        return result;
    }

}
