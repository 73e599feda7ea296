/*
 * Implements EtherCATBox without a live connection. It reports the address given at construction
 * and a fixed CANopen identity, and every stream request logs an error and throws
 * ConnectivityException.
 */
package de.melvelor.register.business.proxy.impl.sensor.connectivity.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.ethercat.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.devices.CANopenIdentity;

import java.io.InputStream;

import org.apache.log4j.Logger;

class UnconnectedEtherCATBox implements EtherCATBox{

    private static final Logger log = Logger.getLogger(UnconnectedEtherCATBox.class);
    
    private final int address;
    /**
     * Fixed identity, created once per instance and returned unchanged by getCanOpenIdentity.
     */
    private final CANopenIdentity canOpenId = new CANopenIdentity(4L, 1L, 2L, 3L);

    UnconnectedEtherCATBox(int address) {
        this.address = address;
    }

    @Override
    public Integer getAdress() {
        return address;
    }

    @Override
    public CANopenIdentity getCanOpenIdentity() {
        return canOpenId;
    }

    @Override
    public InputStream getInputStream(String id, int length) throws ConnectivityException {
        String errMsg = "No connection to TwinCAT system";
        log.error(errMsg);
        throw new ConnectivityException(errMsg);
    }
    

}
