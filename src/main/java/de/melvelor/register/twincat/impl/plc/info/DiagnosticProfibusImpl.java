/*
 * Holds a DP state both decoded into ProfibusStatus and as its raw short code, together with an
 * error flag.
 */
package de.melvelor.register.twincat.impl.plc.info;

import de.melvelor.connectivity.api.profibus.ProfibusStatus;
import de.melvelor.register.twincat.api.plc.info.DiagnosticProfibus;

public class DiagnosticProfibusImpl implements DiagnosticProfibus {

    private final ProfibusStatus dbState;
    private final short dbStateId;
    private final boolean isDpError;

    /**
     * Decoding runs once here, and the raw code is kept as well, so callers can still see the
     * exact number the PLC sent.
     */
    DiagnosticProfibusImpl(short dpState, boolean isDpError) {
        dbState = ProfibusStatus.getByIndex(dpState);
        dbStateId = dpState;
        this.isDpError = isDpError;
    }

    @Override
    public ProfibusStatus getDpState() {
        return dbState;
    }

    @Override
    public short getDpStateId() {
        return dbStateId;
    }

    @Override
    public boolean isDpError() {
        return isDpError;
    }
}
