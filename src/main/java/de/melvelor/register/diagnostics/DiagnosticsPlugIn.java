/*
 * Publishes a DiagnosticsImpl to the plug-in framework and drives its lifecycle together with a
 * memory-and-action logger. register exposes the instance under the Diagnostics interface name.
 * connect looks up the services it needs and hooks the instance to PLC connection state changes.
 * start hands those services to it and starts the logger, and shutdown undoes both. The isStarted
 * flag orders the steps: it is set only after start completes, and shutdown does nothing until
 * then.
 */
package de.melvelor.register.diagnostics;

import de.melvelor.connectivity.api.ethercat.EtherCATDevice;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.jobtrend.output.api.JobTrend;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.domain.diagnostics.api.DiagnosticsData;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.component.sensor.api.SensorRepository;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.persistence.Instances;
import de.melvelor.register.persistence.applicationversion.ApplicationVersion;

import java.util.Date;

/**
 * Diagnostics plug-in class.
 */
public class DiagnosticsPlugIn implements IPlugIn {
	/**
	 * Read once at class load; Boolean.valueOf yields true only for the text true in any letter
	 * case, so any other value leaves the logger off.
	 */
	private static final boolean activateMaA = Boolean.valueOf(System.getProperty("melvelor.logging.memoryandaction.activate", "false"));
	/**
	 * With the defaults the logger flushes every 60 minutes and samples 10 times per period, i.e.
	 * every 6 minutes; a non-numeric property makes Integer.valueOf throw NumberFormatException
	 * during class initialisation.
	 */
	private static final int periodInMinutes = Integer.valueOf(System.getProperty("melvelor.logging.memoryandaction.periodinminute", "60"));
	private static final int timesPerPeriod = Integer.valueOf(System.getProperty("melvelor.logging.memoryandaction.timesperperiod", "10"));

	private DiagnosticsImpl diagnostics = new DiagnosticsImpl();
	private DiagnosticsData diagnosticsData;
	private Machine machine;
	private IGlobalControlServiceFacade serviceFacade;
	private SensorRepository sensorRepository;
	private JobRepositorys jobRepository;
	private ApplicationVersion applicationVersion;
	private EtherCATDevice etherCATDevice;
	private Listenable<PlcConnectionState> connectionStateListenable;
	private MemoryAndActionLogger memoryAndActionLogger =  new MemoryAndActionLogger();
	private MachineStateProcessor machineStateProcessor;
	private MenuManager menuManager;
	private JobTrend jobTrend;

	private boolean isStarted;

	@Override
	public int register(IRegisterInterfaceManager interfaceMgr) {
		// The same instance is later started, shut down and registered as connection-state
		// listener, so the published object is the working one.
		interfaceMgr.registerInterface(Diagnostics.class.getName(), diagnostics);
		return 53;
	}

	/**
	 * Each dependency is resolved by its interface name; one that is not found leaves its field
	 * null.
	 */
	@Override
	public boolean connect(IQueryInterfaceManager interfaceMgr) {

		// query interfaces
		diagnosticsData = (DiagnosticsData) interfaceMgr.queryInterface(DiagnosticsData.class.getName());
		machine = (Machine) interfaceMgr.queryInterface(Machine.class.getName());
		machineStateProcessor = (MachineStateProcessor) interfaceMgr.queryInterface(MachineStateProcessor.class.getName());
		menuManager = (MenuManager) interfaceMgr.queryInterface(MenuManager.class.getName());
		jobTrend = (JobTrend) interfaceMgr.queryInterface(JobTrend.class.getName());

		serviceFacade = (IGlobalControlServiceFacade) interfaceMgr.queryInterface(IGlobalControlServiceFacade.class.getName());
		sensorRepository = (SensorRepository) interfaceMgr.queryInterface(SensorRepository.class.getName());
		jobRepository = (JobRepositorys) interfaceMgr.queryInterface(JobRepositorys.class.getName());
		applicationVersion = (ApplicationVersion) interfaceMgr.queryInterface(Instances.APPLICATION_VERSION.toString());
		connectionStateListenable = (Listenable<PlcConnectionState>) interfaceMgr
				.queryInterface(PlcConnectionState.class.getName());
		// Looked up through the global InterfaceManager singleton, not through the manager passed
		// in.
		etherCATDevice = (EtherCATDevice) InterfaceManager.getInstance().queryInterface(EtherCATDevice.class.getName());
		// The listener is added only when both the connection state and the EtherCAT device were
		// found; if either is missing, connect also returns false.
		if (connectionStateListenable != null && etherCATDevice != null) {
			connectionStateListenable.addListener(diagnostics);
		}
		// True only when each service listed here was found; jobRepository is not part of this
		// check.
		return applicationVersion != null && machine != null && machineStateProcessor != null && menuManager != null && jobTrend != null
				&& serviceFacade != null && sensorRepository != null && diagnosticsData != null && connectionStateListenable != null
				&& etherCATDevice != null;
	}

	@Override
	public boolean canShutdown() {
		// Shutdown is reported as possible only once start has completed.
		return isStarted;
	}

	@Override
	public boolean isStarted() {
		return this.isStarted;
	}
	
	@Override
	public void shutdown() {
		// Makes shutdown a no-op before start and on a repeated call, because the flag is cleared
		// at the end.
		if (this.isStarted) {
			diagnostics.shutdown(new Date(System.currentTimeMillis()));
			if (connectionStateListenable != null) {
				connectionStateListenable.removeListener(diagnostics);
			}
			memoryAndActionLogger.shutdown();
			this.isStarted = false;
		}
	}

	/**
	 * Uses the fields filled by connect, so connect must have run first.
	 */
	public void start() throws Exception {
		diagnostics.start(diagnosticsData, machine, serviceFacade, sensorRepository, jobRepository, applicationVersion,
				new Date(System.currentTimeMillis()));
		memoryAndActionLogger.startup(activateMaA, periodInMinutes, timesPerPeriod, machineStateProcessor, menuManager, jobTrend);
		// Set last, so if either start call throws, the flag stays false and shutdown skips
		// cleanup.
		this.isStarted = true;
	}
	
}
