/*
 * Reads the PLC's three traversebar mode values once at construction and holds them for the
 * mode-switch commands. Each read addresses a scalar variable with an empty index array, and any
 * failed read aborts construction with ConnectivityException, so no partly filled instance exists.
 */
package de.melvelor.register.business.proxy.impl.traversebar;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableInt;

/**
 * Constants for the traversebar modes from the plc program.
 */
class TraversebarModeConstants {

    private final short modeOff;
    private final short modeManu;
    private final short modeAuto;

    TraversebarModeConstants(ReadService rs) throws ConnectivityException{
        modeOff = rs.doRead(ReadableInt.class, ".MODE_OFF", new int[] {}).getValue();
        modeManu = rs.doRead(ReadableInt.class, ".MODE_MANU", new int[] {}).getValue();
        modeAuto = rs.doRead(ReadableInt.class, ".MODE_AUTO", new int[] {}).getValue();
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
