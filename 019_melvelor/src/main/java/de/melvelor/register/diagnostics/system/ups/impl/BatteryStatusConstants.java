/*
 * Reads three battery status codes from the read service once, at construction, and holds them so
 * that a UPS battery status number received later can be matched against them.
 */
package de.melvelor.register.diagnostics.system.ups.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableInt;

class BatteryStatusConstants {
    private short unknown;
    private short ok;
    private short replace;

    /**
     * Each read can throw ConnectivityException, which ends construction; the three values are
     * read in the order shown.
     */
    BatteryStatusConstants(ReadService readService) throws ConnectivityException {
        unknown = (Short) readService.doRead(ReadableInt.class, "."+"BATTERY_UNKNOWN_STATUS").getValue();
        ok = (Short) readService.doRead(ReadableInt.class, "."+"BATTERY_OK").getValue();
        replace = (Short) readService.doRead(ReadableInt.class, "."+"BATTERY_REPLACE").getValue();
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
