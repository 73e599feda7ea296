package de.melvelor.register.diagnostics.ethercat.info.api;

import de.melvelor.connectivity.api.ethercat.EtherCATStatus;
import de.melvelor.connectivity.api.ethercat.LinkStatus;

/**
 * Beschreibt den Zustand eines Knotens (also Master oder Slave)
 */
public interface DiagnosticSlave {
	
    int getSlaveAdress();

    /**
     * Status des EtherCAT-Slave
     */
    EtherCATStatus getSlaveState();

    /**
     * Link-Status des EtherCAT-Slaves
     */
    LinkStatus getSlaveLinkState();

    /**
     * Slave Beschreibung
     */
    String getSlaveDescription();

    /**
     * Slave Gerätename
     */
    String getSlaveDeviceName();

    /**
     * Slave Hardware Version
     */
    String getSlaveHardwareVersion();

    /**
     * Slave Software Version
     */
    String getSlaveSoftwareVersion();

    /**
     * Slave Version
     */
    long getSlaveVersion();

    // CRCs 
    long getSlaveCRCErrABC();
    /**
     * Separate CRC error counters for ports A, B and C, next to getSlaveCRCErrABC.
     */
    long getSlaveCRCErrPortA();
    long getSlaveCRCErrPortB();
    long getSlaveCRCErrPortC();
}
