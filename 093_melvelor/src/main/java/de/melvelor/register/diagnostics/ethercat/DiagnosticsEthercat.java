/*
 * Declares the EtherCAT diagnostics service. Callers get listenables for IPC/PLC messages,
 * per-slave messages, frame statistics (current and maximum), master data and slave changes. They
 * also get four interface device status objects and a slave map keyed by integer, and can ask for
 * stored maximum values to be reset. The plugin registers its implementation under this
 * interface's class name.
 */
package de.melvelor.register.diagnostics.ethercat;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.diagnostics.ethercat.error.api.DiagnosticIpcPlcMessages;
import de.melvelor.register.diagnostics.ethercat.error.api.DiagnosticSlaveMessages;
import de.melvelor.register.diagnostics.ethercat.info.api.DiagnosticFramesStatistic;
import de.melvelor.register.diagnostics.ethercat.info.api.DiagnosticMaster;
import de.melvelor.register.diagnostics.ethercat.info.api.DiagnosticSlave;
import de.melvelor.register.diagnostics.ethercat.info.api.DiagnosticSlaveChanged;

import java.util.List;
import java.util.Map;

public interface DiagnosticsEthercat {
    Listenable<DiagnosticIpcPlcMessages> getIpcPlcMessagesListener();

    List<Listenable<DiagnosticSlaveMessages>> getSlaveMessagesListenerList();

    Listenable<DiagnosticFramesStatistic> getDiagnosticFramesListenable();

    Listenable<DiagnosticFramesStatistic> getDiagnosticFramesMaxListenable();

    Listenable<DiagnosticMaster> getDiagnosticMasterListenable();

    GlobalInterfaceDeviceStatus getExtJobControlDeviceStatus();

    GlobalInterfaceDeviceStatus getDimudriveDeviceStatus();

    GlobalInterfaceDeviceStatus getMachineInterfaceDeviceStatus();

    GlobalInterfaceDeviceStatus getMotorInterfaceDeviceStatus();

    Listenable<DiagnosticSlaveChanged> getDiagnosticSlaveChangedListenable();

    Map<Integer, DiagnosticSlave> getDiagnosticSlaveMap();

    /**
     * Throws when no write service is registered or the write to the controller fails.
     */
    void resetMaximumValues() throws DiagnosticsEthercatException;
}
