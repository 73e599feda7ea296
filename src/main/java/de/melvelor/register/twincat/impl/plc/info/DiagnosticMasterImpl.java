/*
 * Immutable pair of EtherCAT master values, built by the master-diagnostic handler in
 * EtherCatStatusImpl after it decodes both raw PLC bytes through the current Connected state.
 */
package de.melvelor.register.twincat.impl.plc.info;

import de.melvelor.connectivity.api.ethercat.EtherCATStatus;
import de.melvelor.connectivity.api.ethercat.EtherCATStatusDevices;
import de.melvelor.register.twincat.api.plc.info.DiagnosticMaster;

public class DiagnosticMasterImpl implements DiagnosticMaster {

    private final EtherCATStatus deviceStatus;
    private final EtherCATStatusDevices slavesStates;

    /**
     * Both values arrive already decoded and are stored as given, with no null check.
     */
    public DiagnosticMasterImpl(EtherCATStatus deviceStatus, EtherCATStatusDevices slavesStates) {
        this.deviceStatus = deviceStatus;
        this.slavesStates = slavesStates;
    }

    @Override
    public EtherCATStatus getDeviceState() {
        return deviceStatus;
    }

    @Override
    public EtherCATStatusDevices getSlavesStates() {
        return slavesStates;
    }
}
