/*
 * Stores the six arrays given to the constructor and returns the same references from the getters
 * without copying. Any change to an array by the caller or by a reader is therefore visible
 * through this object.
 */
package de.melvelor.register.machine.component.sensor.impl.processdata.liveimage.scope;

public class ScopeDataImpl implements ScopeData {

    private final byte[] scopeDataR1;

    private final byte[] scopeDataG1;

    private final byte[] scopeDataB1;

    private final byte[] scopeDataR2;

    private final byte[] scopeDataG2;

    private final byte[] scopeDataB2;

    /**
     * The arguments go in the order R1, G1, B1, R2, G2, B2; all share one type, so swapping two of
     * them still compiles without error. Nulls are stored as given.
     */
    public ScopeDataImpl(byte[] scopeDataR1, byte[] scopeDataG1, byte[] scopeDataB1, byte[] scopeDataR2,
            byte[] scopeDataG2, byte[] scopeDataB2) {
        this.scopeDataR1 = scopeDataR1;
        this.scopeDataG1 = scopeDataG1;
        this.scopeDataB1 = scopeDataB1;
        this.scopeDataR2 = scopeDataR2;
        this.scopeDataG2 = scopeDataG2;
        this.scopeDataB2 = scopeDataB2;
    }

    @Override
    public byte[] getScopeDataR1() {
        return scopeDataR1;
    }

    @Override
    public byte[] getScopeDataG1() {
        return scopeDataG1;
    }

    @Override
    public byte[] getScopeDataB1() {
        return scopeDataB1;
    }

    @Override
    public byte[] getScopeDataR2() {
        return scopeDataR2;
    }

    @Override
    public byte[] getScopeDataG2() {
        return scopeDataG2;
    }

    @Override
    public byte[] getScopeDataB2() {
        return scopeDataB2;
    }
}
