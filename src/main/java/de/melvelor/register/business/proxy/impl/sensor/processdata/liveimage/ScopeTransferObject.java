/*
 * Exposes one scope read: its gate information plus red, green and blue byte arrays for two sets,
 * numbered 1 and 2.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage;

import de.melvelor.register.business.proxy.impl.sensor.processdata.gateinfo.GateInfoTransferObject;

public interface ScopeTransferObject {
    GateInfoTransferObject getScopeGateInfo();
    
    byte[] getScopeDataR1();
    byte[] getScopeDataG1();
    byte[] getScopeDataB1();

    byte[] getScopeDataR2();
    byte[] getScopeDataG2();
    byte[] getScopeDataB2();
}
