/*
 * Immutable holder for six raw byte arrays, named R1, G1, B1, R2, G2 and B2, handed out through
 * the ScopeData getters. The constructor stores the references it is given without copying them,
 * and each getter returns that same reference. A caller that changes an array after construction,
 * or after reading it, changes what every other reader of this object sees.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.scope;

public class ScopeDataImpl implements ScopeData {

    private final byte[] scopeDataR1;
    private final byte[] scopeDataG1;
    private final byte[] scopeDataB1;
    private final byte[] scopeDataR2;
    private final byte[] scopeDataG2;
    private final byte[] scopeDataB2;

    public ScopeDataImpl(byte[] scopeDataR1, byte[] scopeDataG1, byte[] scopeDataB1, byte[] scopeDataR2, byte[] scopeDataG2, byte[] scopeDataB2) {
        this.scopeDataR1 = scopeDataR1;
        this.scopeDataG1 = scopeDataG1;
        this.scopeDataB1 = scopeDataB1;
        this.scopeDataR2 = scopeDataR2;
        this.scopeDataG2 = scopeDataG2;
        this.scopeDataB2 = scopeDataB2;
    }
    
    public byte[] getScopeDataR1() {
        return scopeDataR1;
    }

    public byte[] getScopeDataG1() {
        return scopeDataG1;
    }

    public byte[] getScopeDataB1() {
        return scopeDataB1;
    }

    public byte[] getScopeDataR2() {
        return scopeDataR2;
    }

    public byte[] getScopeDataG2() {
        return scopeDataG2;
    }

    public byte[] getScopeDataB2() {
        return scopeDataB2;
    }

}
