/*
 * Declares the diagnostics service that other plug-ins find under this interface's class name. It
 * offers one application status object and listenables that push PLC, IPC, USV, EtherCAT and
 * DiagnosticProfibus data. It also exposes an EtherCAT slave map and one command that resets
 * maximum values.
 */
package de.melvelor.register.diagnostics;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.diagnostics.error.api.DiagnosticIpcPlcMessages;
import de.melvelor.register.diagnostics.error.api.DiagnosticSlaveMessages;
import de.melvelor.register.diagnostics.info.application.api.ApplicationStatus;
import de.melvelor.register.diagnostics.info.ethercat.api.DiagnosticFramesStatistic;
import de.melvelor.register.diagnostics.info.ethercat.api.DiagnosticMaster;
import de.melvelor.register.diagnostics.info.ethercat.api.DiagnosticProfibus;
import de.melvelor.register.diagnostics.info.ethercat.api.DiagnosticSlave;
import de.melvelor.register.diagnostics.info.ethercat.api.DiagnosticSlaveChanged;
import de.melvelor.register.diagnostics.info.system.ipc.api.IPCStatus;
import de.melvelor.register.diagnostics.info.system.ups.api.USVStatus;

import java.util.List;
import java.util.Map;

public interface Diagnostics {
	ApplicationStatus getApplicationStatus();

	Listenable<DiagnosticIpcPlcMessages> getIpcPlcMessagesListener();

	/**
	 * Returns a list rather than a single listenable. The implementation passes on the
	 * error-message component's list unchanged, so the list's size and order come from that
	 * component.
	 */
	List<Listenable<DiagnosticSlaveMessages>> getSlaveMessagesListenerList();

	Listenable<USVStatus> getUSVStatusListenable();

	Listenable<IPCStatus> getIPCStatusListenable();

	/**
	 * This is the maximum-value counterpart of getIPCStatusListenable. The implementation takes
	 * both from the same IPC component.
	 */
	Listenable<IPCStatus> getIPCMaxStatusListenable();

	Listenable<DiagnosticFramesStatistic> getDiagnosticFramesListenable();

	Listenable<DiagnosticFramesStatistic> getDiagnosticFramesMaxListenable();

	Listenable<DiagnosticMaster> getDiagnosticMasterListenable();
	
	/**
	 * These four listenables share the DiagnosticProfibus type. The implementation takes all four
	 * from its EtherCAT status component.
	 */
	Listenable<DiagnosticProfibus> getExtJobControlInterfaceListenable();
	Listenable<DiagnosticProfibus> getDimudriveInterfaceListenable();
	Listenable<DiagnosticProfibus> getMachineInterfaceListenable();
	Listenable<DiagnosticProfibus> getMotorInterfaceListenable();

	Listenable<DiagnosticSlaveChanged> getDiagnosticSlaveChangedListenable();
	/**
	 * Keyed by Integer. The implementation returns the EtherCAT component's map as it gets it and
	 * makes no copy of its own.
	 */
	Map<Integer, DiagnosticSlave> getDiagnosticSlaveMap();

	/**
	 * The component this delegates to is given the PLC write service only after a PlcConnected
	 * state has arrived.
	 */
	void resetMaximumValues() throws DiagnosticsException;
}
