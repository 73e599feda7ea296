/*
 * Wires the job-trend input side into the plug-in framework. connect looks up the PLC connection
 * state, machine hashtable, machine state processor, job trend output adapter and production job
 * context, and start hands them to four handlers and starts them. The handlers share data only
 * through listenables, with one required order: the trend raw data handler takes the automatics
 * listenable produced by the machine automatic handler, so that handler must get its parameters
 * first. connect has to succeed before start, because start dereferences every looked-up
 * interface.
 */
package de.melvelor.register.business.jobtrend.input;

import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.jobtrend.output.api.JobTrendAdapter;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.machine.hash.MachineHashtable;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;

public class JobTrendDataPlugIn implements IPlugIn {
	// in
	private Listenable<PlcConnectionState> connectionStateListenable;
	private MachineHashtable machineHashtable;
	private MachineStateProcessor machineStateProcessor;
	private IProductionJobContext productionJobContext;
	// out
	private JobTrendAdapter jobTrendAdapter;	
	private MachineStateHandler machineStateHandler = new MachineStateHandler();
	private MachineAutomaticHandler machineAutomaticHandler = new MachineAutomaticHandler();
	private TrendRawDataHandler markDeviationHandler = new TrendRawDataHandler();
	private RecordingIntervallWriter recordingIntervallWriter = new RecordingIntervallWriter();
	private boolean isStarted;

	/**
	 * Reports true exactly while the handlers are started, the same value as isStarted.
	 */
	public boolean canShutdown() {
		return isStarted;
	}

	@Override
	public boolean connect(IQueryInterfaceManager interfaceManager) {
		// Each lookup is keyed by the class name. A missing interface yields null here and makes
		// connect return false.
		connectionStateListenable = (Listenable<PlcConnectionState>)interfaceManager.queryInterface(PlcConnectionState.class.getName());
		machineHashtable = (MachineHashtable)interfaceManager.queryInterface(MachineHashtable.class.getName());
		machineStateProcessor = (MachineStateProcessor)interfaceManager.queryInterface(MachineStateProcessor.class.getName());
		jobTrendAdapter = (JobTrendAdapter)interfaceManager.queryInterface(JobTrendAdapter.class.getName());
		productionJobContext = (IProductionJobContext)interfaceManager.queryInterface(IProductionJobContext.class.getName());
		return connectionStateListenable != null && machineHashtable != null && machineStateProcessor != null &&
			jobTrendAdapter != null && productionJobContext != null;
	}

	public boolean isStarted() {
		return isStarted;
	}

	@Override
	public int register(IRegisterInterfaceManager interfaceMgr) {
		// Returns a fixed value and registers nothing with the manager.
		return 46;
	}

	public void shutdown() {
		// With this guard, a second shutdown, or a shutdown before start, does nothing.
		if (isStarted()) {
			machineAutomaticHandler.shutdown();
			markDeviationHandler.shutdown();
			machineStateHandler.shutdown();
			recordingIntervallWriter.shutdown();
			isStarted = false;
		}
	}

	public void start() {
		recordingIntervallWriter.setParameter(jobTrendAdapter.getMarkDeviationAdapters().getRecordingIntervallListenable(), connectionStateListenable);
		recordingIntervallWriter.start();
		machineStateHandler.setParameter(machineStateProcessor, productionJobContext, jobTrendAdapter.getMachineStateAdapter());
		machineStateHandler.start();
		machineAutomaticHandler.setParameter(machineHashtable, machineStateProcessor);
		machineAutomaticHandler.start();
		// Consumes the automatics listenable of the machine automatic handler, whose setParameter
		// above already seeded it with an all-false array.
		markDeviationHandler.setParameter(machineStateProcessor, connectionStateListenable, jobTrendAdapter.getMarkDeviationAdapters(), machineAutomaticHandler.getAutomaticsListenable());
		markDeviationHandler.start();
		isStarted = true;
	}
}
