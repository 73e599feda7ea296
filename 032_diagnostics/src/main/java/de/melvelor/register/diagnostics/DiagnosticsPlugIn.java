/*
 * Publishes one DiagnosticsImpl under the Diagnostics class name, gathers its collaborators and
 * drives its lifecycle. register runs first so that other plug-ins can find the service. connect
 * looks up the dependencies, wires the PLC and EtherCAT connection listeners, and reports success
 * only when the required ones exist. start and shutdown then set and clear isStarted around the
 * application status lifecycle.
 */
package de.melvelor.register.diagnostics;

import de.melvelor.connectivity.api.ethercat.EtherCATDevice;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegateRepository;
import de.melvelor.register.domain.business.IBusinessFacadeDelegate;
import de.melvelor.register.domain.business.IHmiInformationFacade;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.domain.diagnostics.api.DiagnosticsData;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.machine.api.Machine;

import java.util.Date;

public class DiagnosticsPlugIn implements IPlugIn {

	/**
	 * Created together with the plug-in, so register can publish it before any dependency is
	 * known.
	 */
	private DiagnosticsImpl diagnostics = new DiagnosticsImpl();

	private DiagnosticsData diagnosticsData;
	private Machine machine;
	private IGlobalControlServiceFacade serviceFacade;
	private SensorDelegateRepository sensorRepository;
	private JobRepositorys jobRepository;
	private IHmiInformationFacade hmiInformationFacade;

	private EtherCATDevice etherCATDevice;

	private Listenable<PlcConnectionState> connectionStateListenable;

	/**
	 * Set only by start and cleared only by shutdown. It stops the shutdown work from running
	 * twice.
	 */
	private boolean isStarted;

	public int register(IRegisterInterfaceManager interfaceMgr) {
		interfaceMgr.registerInterface(Diagnostics.class.getName(),
				diagnostics);
		return 0x33;
	}

	public boolean connect(IQueryInterfaceManager interfaceMgr) {
		diagnosticsData = (DiagnosticsData) interfaceMgr
				.queryInterface(DiagnosticsData.class.getName());
		machine = (Machine) interfaceMgr.queryInterface(Machine.class.getName());

		serviceFacade = (IGlobalControlServiceFacade) interfaceMgr
				.queryInterface(IGlobalControlServiceFacade.class.getName());
		sensorRepository = (SensorDelegateRepository) interfaceMgr
				.queryInterface(SensorDelegateRepository.class.getName());

		jobRepository = (JobRepositorys) interfaceMgr
				.queryInterface(JobRepositorys.class.getName());

		// Looked up under its NAME constant rather than a class name. If it is absent,
		// hmiInformationFacade stays null and connect returns false.
		IBusinessFacadeDelegate businessFacadeDelegate = (IBusinessFacadeDelegate) interfaceMgr
				.queryInterface(IBusinessFacadeDelegate.NAME);
		if (businessFacadeDelegate != null) {
			hmiInformationFacade = businessFacadeDelegate
					.getHmiInformationFacade();
		}

		connectionStateListenable = (Listenable<PlcConnectionState>) interfaceMgr
				.queryInterface(PlcConnectionState.class.getName());
		// Unlike the other lookups, this one goes through the InterfaceManager singleton instead
		// of the manager passed in.
		etherCATDevice = (EtherCATDevice) InterfaceManager.getInstance()
				.queryInterface(EtherCATDevice.class.getName());

		// Listeners are wired only when both objects exist. If either is missing, nothing is
		// attached and connect returns false.
		if (connectionStateListenable != null && etherCATDevice != null) {
			diagnostics.addConnectionStateListenable(etherCATDevice
					.getConnectionStateListenable());
			connectionStateListenable.addListener(diagnostics);
		}

		// jobRepository is not part of this check. A missing JobRepositorys still lets connect
		// succeed, and null then reaches start.
		return hmiInformationFacade != null && machine != null
				&& serviceFacade != null && sensorRepository != null
				&& diagnosticsData != null && connectionStateListenable != null
				&& etherCATDevice != null;
	}

	/**
	 * Returns the same flag as isStarted, so shutdown is allowed only after a successful start.
	 */
	public boolean canShutdown() {
		return isStarted;
	}

	public boolean isStarted() {
		return isStarted;
	}

	public void shutdown() {
		// Removes only the PLC state listener. The EtherCAT listener attached in connect stays on
		// the device's listenable.
		if (isStarted) {
			diagnostics.shutdown(new Date(System.currentTimeMillis()));
			if (connectionStateListenable != null) {
				connectionStateListenable.removeListener(diagnostics);
			}
			isStarted = false;
		}
	}

	/**
	 * Does not check whether connect succeeded. isStarted is set only after diagnostics.start
	 * returns, so an exception from it leaves the flag false.
	 */
	public void start() throws Exception {
		diagnostics.start(diagnosticsData, machine, serviceFacade,
				sensorRepository, jobRepository, hmiInformationFacade,
				new Date(System.currentTimeMillis()));
		isStarted = true;
	}

}
