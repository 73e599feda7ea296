/*
 * Immutable record of one EtherCAT slave's diagnostics: identity strings, a version number,
 * decoded device and link states and four CRC error counters. EtherCatStatusImpl builds one from
 * each slave report. It stores the record in its slave map under the slave address, replacing any
 * earlier record for that address.
 */
package de.melvelor.register.twincat.impl.plc.info;

import de.melvelor.connectivity.api.ethercat.EtherCATStatus;
import de.melvelor.connectivity.api.ethercat.LinkStatus;
import de.melvelor.register.twincat.api.plc.info.DiagnosticSlave;

public class DiagnosticSlaveImpl implements DiagnosticSlave {

    private final int slaveAddress;
    private final String slaveDescription;
    private final String slaveDeviceName;
    private final String slaveHardwareVersion;
    private final String slaveSoftwareVersion;
    /**
     * EtherCatStatusImpl fills this from the transfer object's revision number.
     */
    private final long slaveVersion;
    /**
     * Both states arrive already decoded from PLC bytes by the caller; this class does no decoding
     * of its own.
     */
    private final EtherCATStatus slaveState;
    private final LinkStatus slaveLinkState;
    /**
     * The four CRC counters are stored as long; the getters spelled with CRC in capitals return
     * these fields.
     */
    private final long slaveCrcErrAbc;
    private final long slaveCrcErrPorta;
    private final long slaveCrcErrPortb;
    private final long slaveCrcErrPortc;

    public DiagnosticSlaveImpl(int slaveAddress, String slaveDescription, String slaveDeviceName, String slaveHardwareVersion, String slaveSoftwareVersion, long slaveVersion, EtherCATStatus slaveState, LinkStatus slaveLinkState, long slaveCrcErrAbc, long slaveCrcErrPorta, long slaveCrcErrPortb, long slaveCrcErrPortc) {
        this.slaveAddress = slaveAddress;
        this.slaveDescription = slaveDescription;
        this.slaveDeviceName = slaveDeviceName;
        this.slaveHardwareVersion = slaveHardwareVersion;
        this.slaveSoftwareVersion = slaveSoftwareVersion;
        this.slaveVersion = slaveVersion;
        this.slaveState = slaveState;
        this.slaveLinkState = slaveLinkState;
        this.slaveCrcErrAbc = slaveCrcErrAbc;
        this.slaveCrcErrPorta = slaveCrcErrPorta;
        this.slaveCrcErrPortb = slaveCrcErrPortb;
        this.slaveCrcErrPortc = slaveCrcErrPortc;
    }

    /**
     * The interface method is spelled getSlaveAdress; it returns the slaveAddress field.
     */
    @Override
    public int getSlaveAdress() {
        return slaveAddress;
    }

    @Override
    public String getSlaveDescription() {
        return slaveDescription;
    }

    @Override
    public String getSlaveDeviceName() {
        return slaveDeviceName;
    }

    @Override
    public String getSlaveHardwareVersion() {
        return slaveHardwareVersion;
    }

    @Override
    public String getSlaveSoftwareVersion() {
        return slaveSoftwareVersion;
    }

    @Override
    public long getSlaveVersion() {
        return slaveVersion;
    }

    @Override
    public EtherCATStatus getSlaveState() {
        return slaveState;
    }

    @Override
    public LinkStatus getSlaveLinkState() {
        return slaveLinkState;
    }

    @Override
    public long getSlaveCRCErrABC() {
        return slaveCrcErrAbc;
    }

    @Override
    public long getSlaveCRCErrPortA() {
        return slaveCrcErrPorta;
    }

    @Override
    public long getSlaveCRCErrPortB() {
        return slaveCrcErrPortb;
    }

    @Override
    public long getSlaveCRCErrPortC() {
        return slaveCrcErrPortc;
    }
}
