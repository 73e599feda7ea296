/*
 * Reads the three mode codes from PLC variables once, at construction, so the values follow the
 * PLC's software configuration. The mode-switch commands take their manual and auto codes from
 * here.
 */
package de.melvelor.register.machine.component.traversebar.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableInt;

class TraversebarModeConstants {
    private final short modeOff;
    private final short modeManu;
    private final short modeAuto;

    TraversebarModeConstants(ReadService readService) throws ConnectivityException {
        // Reads run in order. The first one that fails throws a ConnectivityException, and no
        // object is created.
        modeOff = readService.doRead(ReadableInt.class, ".MODE_OFF").getValue();
        modeManu = readService.doRead(ReadableInt.class, ".MODE_MANU").getValue();
        modeAuto = readService.doRead(ReadableInt.class, ".MODE_AUTO").getValue();
    }

    short getModeOff() {
        return modeOff;
    }

    short getModeManu() {
        return modeManu;
    }

    short getModeAuto() {
        return modeAuto;
    }
}
