/*
 * Answers every diagnostics query by delegating to one of three helpers it owns, and keeps those
 * helpers in step with the PLC connection. As a PLC connection-state listener, it hands the read
 * service to the status and error-message helpers and the write service to the reset helper on a
 * connected state. It marks all three invalid for any other state. The status helper also listens
 * to the EtherCAT device's connection state, wired through addConnectionStateListenable.
 */
package de.melvelor.register.diagnostics.ethercat;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.ethercat.ConnectionState;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.diagnostics.ethercat.common.ResetMaximumValuesImpl;
import de.melvelor.register.diagnostics.ethercat.error.api.DiagnosticIpcPlcMessages;
import de.melvelor.register.diagnostics.ethercat.error.api.DiagnosticSlaveMessages;
import de.melvelor.register.diagnostics.ethercat.error.impl.DiagnosticErrorMessagesImpl;
import de.melvelor.register.diagnostics.ethercat.info.api.DiagnosticFramesStatistic;
import de.melvelor.register.diagnostics.ethercat.info.api.DiagnosticMaster;
import de.melvelor.register.diagnostics.ethercat.info.api.DiagnosticSlave;
import de.melvelor.register.diagnostics.ethercat.info.api.DiagnosticSlaveChanged;
import de.melvelor.register.diagnostics.ethercat.info.impl.EtherCatStatusImpl;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class DiagnosticsEthercatImpl implements DiagnosticsEthercat, Listenable.Listener<PlcConnectionState> {
    private static final Logger log = Logger.getLogger(DiagnosticsEthercatImpl.class);
    /**
     * Source of frame statistics, master, slave and interface device data; it gets both
     * read-service registrations and EtherCAT connection-state changes.
     */
    private EtherCatStatusImpl etherCATStatus = new EtherCatStatusImpl();
    /**
     * Holds the write service between connected and disconnected states; reset requests fail while
     * it is invalid.
     */
    private ResetMaximumValuesImpl resetMaximumValues = new ResetMaximumValuesImpl();
    private DiagnosticErrorMessagesImpl diagnosticErrorMessages = new DiagnosticErrorMessagesImpl();

    public DiagnosticsEthercatImpl() {
    }

    /**
     * Subscribes the status helper directly, so it receives EtherCAT device state changes apart
     * from the PLC events handled in changed.
     */
    public void addConnectionStateListenable(Listenable<ConnectionState> connectionStateListenable) {
        connectionStateListenable.addListener(etherCATStatus);
    }

    /**
     * Lifecycle hooks called by the plugin; they are empty because helper setup happens in
     * changed.
     */
    public void start() {
    }

    public void shutdown() {
    }

    @Override
    public Listenable<DiagnosticIpcPlcMessages> getIpcPlcMessagesListener() {
        return diagnosticErrorMessages.getIpcPlcMessagesListenable();
    }

    @Override
    public List<Listenable<DiagnosticSlaveMessages>> getSlaveMessagesListenerList() {
        return diagnosticErrorMessages.getSlaveMessagesListenableList();
    }

    @Override
    public Listenable<DiagnosticFramesStatistic> getDiagnosticFramesListenable() {
        return etherCATStatus.getDiagnosticFramesListenable();
    }

    @Override
    public Listenable<DiagnosticFramesStatistic> getDiagnosticFramesMaxListenable() {
        return etherCATStatus.getDiagnosticFramesMaxListenable();
    }

    @Override
    public Listenable<DiagnosticMaster> getDiagnosticMasterListenable() {
        return etherCATStatus.getDiagnosticMasterListenable();
    }

    @Override
    public GlobalInterfaceDeviceStatus getExtJobControlDeviceStatus() {
        return etherCATStatus.getExtJobControlDeviceStatus();
    }

    @Override
    public GlobalInterfaceDeviceStatus getDimudriveDeviceStatus() {
        return etherCATStatus.getDimudriveDeviceStatus();
    }

    @Override
    public GlobalInterfaceDeviceStatus getMachineInterfaceDeviceStatus() {
        return etherCATStatus.getMachineInterfaceDeviceStatus();
    }

    @Override
    public GlobalInterfaceDeviceStatus getMotorInterfaceDeviceStatus() {
        return etherCATStatus.getMotorInterfaceDeviceStatus();
    }

    @Override
    public Listenable<DiagnosticSlaveChanged> getDiagnosticSlaveChangedListenable() {
        return etherCATStatus.getDiagnosticSlaveChangedListenable();
    }

    @Override
    public Map<Integer, DiagnosticSlave> getDiagnosticSlaveMap() {
        return etherCATStatus.getDiagnosticSlaveMap();
    }

    @Override
    public void changed(PlcConnectionState connectionState) {
        // Any state that is not PlcConnected, including null, counts as disconnected: each helper
        // is invalidated and no service is touched.
        if (!(connectionState instanceof PlcConnected)) {
            etherCATStatus.setIsInvalid();
            resetMaximumValues.setIsInvalid();
            diagnosticErrorMessages.setIsInvalid();
            return;
        }
        ReadService readService = ((PlcConnected) connectionState).getReadService();
        WriteService writeService = ((PlcConnected) connectionState).getWriteService();
        // Registration runs status, reset, messages in that order; a ConnectivityException skips
        // the remaining helpers for this event and is only logged.
        try {
            etherCATStatus.registerAt(readService);
            resetMaximumValues.registerAt(writeService);
            diagnosticErrorMessages.registerAt(readService);
        } catch (ConnectivityException e) {
            log.error("Caught exception", e);
        }
    }

    @Override
    public void resetMaximumValues() throws DiagnosticsEthercatException {
        // Delegates to the reset helper, which throws while no write service is registered.
        resetMaximumValues.reset();
    }
}
