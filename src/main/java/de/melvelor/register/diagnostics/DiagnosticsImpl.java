/*
 * Combines three status sources behind the Diagnostics interface and reacts to PLC connection
 * changes. Application status gets its data once through start and closes its session in shutdown.
 * UPS and IPC status are not fed by start; they are bound to the PLC read service whenever changed
 * receives a connected state, and marked invalid otherwise. The getters only hand out the
 * listenables owned by these three objects, so subscribers keep the same source across reconnects.
 */
package de.melvelor.register.diagnostics;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.diagnostics.info.application.api.ApplicationStatus;
import de.melvelor.register.diagnostics.info.application.impl.ApplicationStatusImpl;
import de.melvelor.register.diagnostics.info.system.ipc.api.IPCStatus;
import de.melvelor.register.diagnostics.info.system.ipc.impl.SMBStatus;
import de.melvelor.register.diagnostics.info.system.ups.api.USVStatus;
import de.melvelor.register.diagnostics.info.system.ups.impl.UPSStatus;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.domain.diagnostics.api.DiagnosticsData;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.component.sensor.api.SensorRepository;
import de.melvelor.register.persistence.applicationversion.ApplicationVersion;

import java.util.Date;

import org.apache.log4j.Logger;

public class DiagnosticsImpl implements Diagnostics, Listenable.Listener<PlcConnectionState> {

	private static final Logger log = Logger.getLogger(DiagnosticsImpl.class);

	private ApplicationStatusImpl applicationStatus;
	private UPSStatus upsStatus;
	private SMBStatus smbStatus;

	/**
	 * All three status objects exist from construction, so the getters return usable listenables
	 * before start or any PLC connection.
	 */
	public DiagnosticsImpl() {
		applicationStatus = new ApplicationStatusImpl();
		upsStatus = new UPSStatus();
		smbStatus = new SMBStatus();
	}

	/**
	 * Only the application status takes part in the session; UPS and IPC status are unaffected.
	 */
	public void start(DiagnosticsData paramDiagnosticsData, Machine paramMachine,
			IGlobalControlServiceFacade paramServiceFacade, SensorRepository paramSensorRepository,
			JobRepositorys paramJobRepository, ApplicationVersion paramApplicationVersion, Date startTime) {
		applicationStatus.start(paramDiagnosticsData, paramMachine, paramServiceFacade, paramSensorRepository,
				paramJobRepository, paramApplicationVersion, startTime);
	}

	/**
	 * Delegates to the application status, which records the end time and stops listening for
	 * machine unit changes.
	 */
	public void shutdown(Date endTime) {
		applicationStatus.shutdown(endTime);
	}

	public ApplicationStatus getApplicationStatus() {
		return applicationStatus;
	}

	public Listenable<USVStatus> getUSVStatusListenable() {
		return upsStatus.getUSVStatusListenable();
	}

	public Listenable<IPCStatus> getIPCStatusListenable() {
		return smbStatus.getIPCStatusListenable();
	}
	
	public Listenable<IPCStatus> getIPCMaxStatusListenable() {
		return smbStatus.getMaxIPCStatusListenable();
	}

	/**
	 * Registers the UPS and IPC status at the read service of a connected PLC,
	 * or marks them invalid when the PLC is not connected.
	 * 
	 * @see de.melvelor.loosecoupling.property.Listenable.Listener#changed(java.lang.Object)
	 */
	@Override
	public void changed(final PlcConnectionState connectionState) {

		// A null state also takes this path, since instanceof is false for null.
		if (!(connectionState instanceof PlcConnected)) {
			upsStatus.setIsInvalid();
			smbStatus.setIsInvalid();
			return;
		}
		
		final ReadService readService = ((PlcConnected) connectionState).getReadService();
		// If the UPS registration throws, the IPC status is not registered for this connection;
		// the error is only logged, and the next connection change triggers a new attempt.
		try {
			upsStatus.registerAt(readService);
			smbStatus.registerAt(readService);
		} catch (final ConnectivityException e) {
			log.error("Caught exception", e);
		}
	}

}
