/*
 * Read view of one EKR's message variable. Con600Connectivity subscribes to it and republishes
 * each object unchanged.
 */
package de.melvelor.register.machine.component.ekr.impl.ekrcon.connectivity;

public interface Con600ConfigurationTransferObject {

    short getEkrSubdivision();

    boolean getDilSwitchNotSet();

    boolean getFirmwareError();

    boolean getFieldbusLocked();

}
