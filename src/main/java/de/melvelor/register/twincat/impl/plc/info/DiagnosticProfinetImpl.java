/*
 * Holds a PN state decoded through ProfinetStatus together with its raw int code, plus an error
 * flag; the fields keep the dbState and isDpError names.
 */
package de.melvelor.register.twincat.impl.plc.info;

import de.melvelor.connectivity.api.profinet.ProfinetStatus;
import de.melvelor.register.twincat.api.plc.info.DiagnosticProfinet;

public class DiagnosticProfinetImpl implements DiagnosticProfinet {

    private final ProfinetStatus dbState;
    private final int dbStateId;
    private final boolean isDpError;

    DiagnosticProfinetImpl(int pnState, boolean isPnError) {

        // The lookup runs once at construction, so every getPnState call returns the same decoded
        // status.
        dbState = ProfinetStatus.getByIndex(pnState);
        dbStateId = pnState;
        isDpError = isPnError;
    }

    @Override
    public ProfinetStatus getPnState() {
        return dbState;
    }

    @Override
    public int getPnStateId() {
        return dbStateId;
    }

    @Override
    public boolean isPnError() {
        return isDpError;
    }
}
