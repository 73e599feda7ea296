package de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.scope;

/**
 * Read access to six raw byte arrays named R1, G1, B1, R2, G2 and B2.
 */
public interface ScopeData {
    /**
     * Get raw byte array R1
     */
    byte[] getScopeDataR1();
    
    /**
     * Get raw byte array G1
     */
    byte[] getScopeDataG1();
    
    /**
     * Get raw byte array B1
     */
    byte[] getScopeDataB1();
    
    /**
     * Get raw byte array R2
     */
    byte[] getScopeDataR2();
    
    /**
     * Get raw byte array G2
     */
    byte[] getScopeDataG2();
    
    /**
     * Get raw byte array B2
     */
    byte[] getScopeDataB2();    
    
}
