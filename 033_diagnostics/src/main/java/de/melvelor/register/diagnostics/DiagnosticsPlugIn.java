/*
 * Plugs the diagnostics service into the plug-in framework and ties its lifecycle to it. The
 * framework first calls register, which publishes one DiagnosticsImpl under the Diagnostics
 * interface name. It then calls connect, which gathers the collaborators, and start, which hands
 * them to that same instance. Shutdown closes the session and detaches the PLC connection
 * listener. The isStarted flag is the only state shared between start, shutdown, isStarted and
 * canShutdown.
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
	 * Created once in the constructor so register can publish it before connect or start have run;
	 * every later call works on this same instance.
	 */
	private DiagnosticsImpl diagnostics;

	private DiagnosticsData diagnosticsData;
	private Machine machine;
	private IGlobalControlServiceFacade serviceFacade;
	private SensorDelegateRepository sensorRepository;
	private JobRepositorys jobRepository;
	private IHmiInformationFacade hmiInformationFacade;
	
	/**
	 * Only checked for presence, both as a condition for listening to PLC connection changes and
	 * for connect to succeed.
	 */
	private EtherCATDevice etherCATDevice;
	
	/**
	 * The connection state object
	 */
	private Listenable<PlcConnectionState> connectionStateListenable;

	/**
	 * Set only after a successful start and cleared by shutdown.
	 */
	private boolean isStarted;

	public DiagnosticsPlugIn() {
		diagnostics = new DiagnosticsImpl();
	}

	/**
	 * @see de.melvelor.loosecoupling.plugin.IPlugIn#register(de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager)
	 */
	@Override
	public int register(final IRegisterInterfaceManager interfaceMgr) {
		interfaceMgr.registerInterface(Diagnostics.class.getName(), diagnostics);
		return 51;
	}

	/**
	 * @see de.melvelor.loosecoupling.plugin.IPlugIn#connect(de.melvelor.loosecoupling.plugin.IQueryInterfaceManager)
	 */
	@Override
	public boolean connect(final IQueryInterfaceManager interfaceMgr) {
		diagnosticsData = (DiagnosticsData) interfaceMgr.queryInterface(DiagnosticsData.class.getName());
		machine = (Machine) interfaceMgr.queryInterface(Machine.class.getName());
		serviceFacade = (IGlobalControlServiceFacade) interfaceMgr.queryInterface(IGlobalControlServiceFacade.class
				.getName());
		sensorRepository = (SensorDelegateRepository) interfaceMgr.queryInterface(SensorDelegateRepository.class
				.getName());
		jobRepository = (JobRepositorys) interfaceMgr.queryInterface(JobRepositorys.class.getName());
		final IBusinessFacadeDelegate businessFacadeDelegate = (IBusinessFacadeDelegate) interfaceMgr
				.queryInterface(IBusinessFacadeDelegate.NAME);
		if (businessFacadeDelegate != null) {
			hmiInformationFacade = businessFacadeDelegate.getHmiInformationFacade();
		}

		connectionStateListenable = (Listenable<PlcConnectionState>) interfaceMgr.queryInterface(PlcConnectionState.class
				.getName());

		// Looked up through the InterfaceManager singleton rather than the manager passed in.
		etherCATDevice = (EtherCATDevice) InterfaceManager.getInstance().queryInterface(
				EtherCATDevice.class.getName());

		// The connection listener is attached here in connect, not in start, and only when both
		// the connection state and the EtherCAT device were found.
		if (connectionStateListenable != null && etherCATDevice != null) {
			connectionStateListenable.addListener(diagnostics);
		}

		// Returns false when any of these is null; the fields already found stay assigned either
		// way.
		return hmiInformationFacade != null && machine != null && serviceFacade != null
				&& sensorRepository != null && diagnosticsData != null && connectionStateListenable != null
				&& etherCATDevice != null;
	}

	/**
	 * @see de.melvelor.loosecoupling.plugin.IPlugIn#canShutdown()
	 */
	@Override
	public boolean canShutdown() {
		// Reports true only between a successful start and the next shutdown.
		return isStarted;
	}

	/**
	 * @see de.melvelor.loosecoupling.plugin.IPlugIn#isStarted()
	 */
	@Override
	public boolean isStarted() {
		return isStarted;
	}

	/**
	 * @see de.melvelor.loosecoupling.plugin.IPlugIn#shutdown()
	 */
	@Override
	public void shutdown() {
		// The guard makes a second shutdown, or a shutdown after a start that threw, do nothing.
		if (isStarted) {
			// The session end time is the wall-clock time of this call.
			diagnostics.shutdown(new Date(System.currentTimeMillis()));

			if (connectionStateListenable != null) {
				connectionStateListenable.removeListener(diagnostics);
			}

			isStarted = false;
		}
	}

	/**
	 * @see de.melvelor.loosecoupling.plugin.IPlugIn#start()
	 */
	@Override
	public void start() throws Exception {
		diagnostics.start(diagnosticsData, machine, serviceFacade, sensorRepository, jobRepository,
				hmiInformationFacade, new Date(System.currentTimeMillis()));
		// Set only after diagnostics.start returns; if it throws, the flag stays false and
		// shutdown will skip the cleanup.
		isStarted = true;
	}

}
