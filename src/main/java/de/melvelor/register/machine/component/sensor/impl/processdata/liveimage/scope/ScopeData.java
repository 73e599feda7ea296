/*
 * Read access to six byte arrays, red, green and blue for each of two sets named 1 and 2.
 */
package de.melvelor.register.machine.component.sensor.impl.processdata.liveimage.scope;

public interface ScopeData {

    byte[] getScopeDataR1();

    byte[] getScopeDataG1();

    byte[] getScopeDataB1();

    byte[] getScopeDataR2();

    byte[] getScopeDataG2();

    byte[] getScopeDataB2();
}
