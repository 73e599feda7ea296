/*
 * Forwards each getter to the status component that owns the data, and relays connection changes
 * to those components. A PlcConnected state makes four components register at its read service and
 * the reset component register at its write service. Any other state marks all five components
 * invalid. EtherCAT connection state reaches the EtherCAT component directly through
 * addConnectionStateListenable. start and shutdown affect only the application status object,
 * independent of the PLC connection.
 */
package de.melvelor.register.diagnostics;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.ethercat.ConnectionState;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegateRepository;
import de.melvelor.register.diagnostics.error.api.DiagnosticIpcPlcMessages;
import de.melvelor.register.diagnostics.error.api.DiagnosticSlaveMessages;
import de.melvelor.register.diagnostics.error.impl.DiagnosticErrorMessagesImpl;
import de.melvelor.register.diagnostics.info.application.api.ApplicationStatus;
import de.melvelor.register.diagnostics.info.application.impl.ApplicationStatusImpl;
import de.melvelor.register.diagnostics.info.common.ResetMaximumValuesImpl;
import de.melvelor.register.diagnostics.info.ethercat.api.DiagnosticFramesStatistic;
import de.melvelor.register.diagnostics.info.ethercat.api.DiagnosticMaster;
import de.melvelor.register.diagnostics.info.ethercat.api.DiagnosticProfibus;
import de.melvelor.register.diagnostics.info.ethercat.api.DiagnosticSlave;
import de.melvelor.register.diagnostics.info.ethercat.api.DiagnosticSlaveChanged;
import de.melvelor.register.diagnostics.info.ethercat.impl.EtherCatStatusImpl;
import de.melvelor.register.diagnostics.info.system.ipc.api.IPCStatus;
import de.melvelor.register.diagnostics.info.system.ipc.impl.SMBStatus;
import de.melvelor.register.diagnostics.info.system.ups.api.USVStatus;
import de.melvelor.register.diagnostics.info.system.ups.impl.UPSStatus;
import de.melvelor.register.domain.business.IHmiInformationFacade;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.domain.diagnostics.api.DiagnosticsData;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.machine.api.Machine;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class DiagnosticsImpl implements Diagnostics,
		Listenable.Listener<PlcConnectionState> {
	private static final Logger log = Logger.getLogger(DiagnosticsImpl.class);

	/**
	 * Its lifecycle is driven by start and shutdown, not by PLC connection state.
	 */
	private ApplicationStatusImpl applicationStatus = new ApplicationStatusImpl();

	private UPSStatus upsStatus = new UPSStatus();
	private SMBStatus smbStatus = new SMBStatus();
	/**
	 * Receives input from two sources: EtherCAT ConnectionState through
	 * addConnectionStateListenable, and the PLC read service through changed. Nine of the fifteen
	 * getters delegate to it.
	 */
	private EtherCatStatusImpl etherCATStatus = new EtherCatStatusImpl();
	/**
	 * This is the only component given the WriteService instead of the ReadService.
	 */
	private ResetMaximumValuesImpl resetMaximumValues = new ResetMaximumValuesImpl();
	private DiagnosticErrorMessagesImpl diagnosticErrorMessages = new DiagnosticErrorMessagesImpl();

	/**
	 * etherCATStatus is itself the listener, so EtherCAT connection changes never pass through
	 * changed. The plug-in calls this only when both the PLC state listenable and the EtherCAT
	 * device were found.
	 */
	public void addConnectionStateListenable(
			Listenable<ConnectionState> connectionStateListenable) {
		connectionStateListenable.addListener(etherCATStatus);
	}

	/**
	 * Nothing is stored or null-checked here. Every collaborator, including any null one, reaches
	 * ApplicationStatusImpl unchanged.
	 */
	public void start(DiagnosticsData paramDiagnosticsData,
			Machine paramMachine,
			IGlobalControlServiceFacade paramServiceFacade,
			SensorDelegateRepository paramSensorRepository,
			JobRepositorys paramJobRepository,
			IHmiInformationFacade paramHmiInformationFacade, Date startTime) {

		applicationStatus.start(paramDiagnosticsData, paramMachine,
				paramServiceFacade, paramSensorRepository, paramJobRepository,
				paramHmiInformationFacade, startTime);
	}

	/**
	 * Only the application status is told. The PLC-side components keep whatever registration or
	 * invalid state they last received.
	 */
	public void shutdown(Date endTime) {
		applicationStatus.shutdown(endTime);
	}

	@Override
	public ApplicationStatus getApplicationStatus() {
		return applicationStatus;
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
	public Listenable<USVStatus> getUSVStatusListenable() {
		return upsStatus.getUSVStatusListenable();
	}

	@Override
	public Listenable<IPCStatus> getIPCStatusListenable() {
		return smbStatus.getIPCStatusListenable();
	}

	@Override
	public Listenable<IPCStatus> getIPCMaxStatusListenable() {
		return smbStatus.getMaxIPCStatusListenable();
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
		// instanceof is false for null, so a null state also takes this branch and invalidates all
		// five components.
		if (!(connectionState instanceof PlcConnected)) {
			upsStatus.setIsInvalid();
			smbStatus.setIsInvalid();
			etherCATStatus.setIsInvalid();
			resetMaximumValues.setIsInvalid();
			diagnosticErrorMessages.setIsInvalid();
			return;
		}

		// Both services come from the same connected state object, so the read and write
		// registrations refer to one connection.
		ReadService readService = ((PlcConnected) connectionState)
				.getReadService();
		WriteService writeService = ((PlcConnected) connectionState)
				.getWriteService();
		// One try block covers all five registrations. If one of them throws
		// ConnectivityException, the components after it are not registered for this state and the
		// error is only logged. For example, a failure in smbStatus leaves etherCATStatus,
		// resetMaximumValues and diagnosticErrorMessages unregistered.
		try {
			upsStatus.registerAt(readService);
			smbStatus.registerAt(readService);
			etherCATStatus.registerAt(readService);
			resetMaximumValues.registerAt(writeService);
			diagnosticErrorMessages.registerAt(readService);
		} catch (ConnectivityException e) {
			log.error("Caught exception", e);
		}

	}

	@Override
	public void resetMaximumValues() throws DiagnosticsException {
		// Relies on an earlier PlcConnected state having registered the component at a write
		// service. Any DiagnosticsException it throws passes straight to the caller.
		resetMaximumValues.reset();
	}
}
