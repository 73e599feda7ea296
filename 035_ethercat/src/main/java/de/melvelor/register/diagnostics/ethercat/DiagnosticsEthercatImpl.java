/*
 * Implements the diagnostics interface as a facade over three helpers: an EtherCAT status object
 * that serves every info getter, a reset object that needs only a write service, and an
 * error-message object that serves the message getters. The class listens to PLC connection state.
 * On a PlcConnected state it hands that state's read and write services to the helpers. On any
 * other state it marks all three helpers invalid. A second feed, the EtherCAT device connection
 * state, goes straight to the status helper through addConnectionStateListenable, which the
 * plug-in calls before it subscribes this object to PLC state.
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
import de.melvelor.register.diagnostics.ethercat.info.api.DiagnosticProfibus;
import de.melvelor.register.diagnostics.ethercat.info.api.DiagnosticSlave;
import de.melvelor.register.diagnostics.ethercat.info.api.DiagnosticSlaveChanged;
import de.melvelor.register.diagnostics.ethercat.info.impl.EtherCatStatusImpl;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class DiagnosticsEthercatImpl implements DiagnosticsEthercat, Listenable.Listener<PlcConnectionState>  {

	private static final Logger log = Logger.getLogger(DiagnosticsEthercatImpl.class);
	
	/**
	 * Also listens to the EtherCAT device connection state once addConnectionStateListenable has
	 * been called.
	 */
	private EtherCatStatusImpl etherCATStatus = new EtherCatStatusImpl();
	/**
	 * Registered only at a WriteService, unlike the other two helpers, which read.
	 */
	private ResetMaximumValuesImpl resetMaximumValues = new ResetMaximumValuesImpl();
	private DiagnosticErrorMessagesImpl diagnosticErrorMessages = new DiagnosticErrorMessagesImpl();

	/**
	 * Forwards the device connection state straight to the status helper. This object itself only
	 * handles PlcConnectionState.
	 */
	public void addConnectionStateListenable(Listenable<ConnectionState> connectionStateListenable) {
		connectionStateListenable.addListener(etherCATStatus);
	}

	/**
	 * Empty. Helpers start working when changed receives a PlcConnected state, not here.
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
	public Listenable<DiagnosticProfibus> getExtJobControlInterfaceListenable() {
		return etherCATStatus.getExtJobControlInterfaceListenable();
	}

	@Override
	public Listenable<DiagnosticProfibus> getDimudriveInterfaceListenable() {
		return etherCATStatus.getDimudriveInterfaceListenable();
	}

	@Override
	public Listenable<DiagnosticProfibus> getMachineInterfaceListenable() {
		return etherCATStatus.getMachineInterfaceListenable();
	}

	@Override
	public Listenable<DiagnosticProfibus> getMotorInterfaceListenable() {
		return etherCATStatus.getMotorInterfaceListenable();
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
		if (!(connectionState instanceof PlcConnected)) {
			etherCATStatus.setIsInvalid();
			resetMaximumValues.setIsInvalid();
			diagnosticErrorMessages.setIsInvalid();
		} else {
			ReadService readService = ((PlcConnected) connectionState).getReadService();
			WriteService writeService = ((PlcConnected) connectionState).getWriteService();
			
			// One try block covers all three registrations. If etherCATStatus.registerAt throws,
			// the reset and error-message helpers are not registered for this connection. The
			// exception is only logged, so the listener returns normally.
			try {
				etherCATStatus.registerAt(readService);
				resetMaximumValues.registerAt(writeService);
				diagnosticErrorMessages.registerAt(readService);
			} catch (ConnectivityException e) {
				log.error("Caught exception", e);
			}
		}
	}

	@Override
	public void resetMaximumValues() throws DiagnosticsEthercatException {
		// Delegates to the reset helper. Any DiagnosticsEthercatException it throws passes
		// unchanged to the caller.
		resetMaximumValues.reset();
	}

}
