/*
 * Wires the job-trend input chain: connect looks up five shared services, start hands them to six
 * helper objects and starts each one, and shutdown stops them again. MachineStatesObservable turns
 * machine state changes into per-channel controller and measurand events. MachineAutomaticHandler
 * and MachineMaculationHandler turn those events into per-channel boolean arrays.
 * TrendRawDataHandler receives the listenables of both arrays, together with the mark deviation
 * adapters and the connection state. The helpers are created with the plug-in, so every start
 * after a shutdown reuses the same instances. connect must succeed before start, because start
 * uses the looked-up services without checking them.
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
	
	private Listenable<PlcConnectionState> connectionStateListenable;
	private MachineHashtable machineHashtable;
	private MachineStateProcessor machineStateProcessor;
	private IProductionJobContext productionJobContext;
	private JobTrendAdapter jobTrendAdapter;
	private MachineStateHandler machineStateHandler = new MachineStateHandler();
	private MachineStatesObservable machineStatesObservable = new MachineStatesObservable();
	private MachineAutomaticHandler machineAutomaticHandler = new MachineAutomaticHandler();
	private MachineMaculationHandler machineMaculationHandler = new MachineMaculationHandler();
	private TrendRawDataHandler trendRawDataHandler = new TrendRawDataHandler();
	private RecordingIntervallWriter recordingIntervallWriter = new RecordingIntervallWriter();
	
	/**
	 * Set to true only as the last step of start, so a start that throws part way leaves it false
	 * and shutdown then does nothing.
	 */
	private boolean isStarted;

	@Override
	public boolean canShutdown() {
		return isStarted;
	}

	/**
	 * Each service is found by its class name and cast without checking. The result is true only
	 * if all five lookups returned non-null, and start relies on every one of them.
	 */
	@Override
	public boolean connect(IQueryInterfaceManager interfaceManager) {
		connectionStateListenable = (Listenable<PlcConnectionState>) interfaceManager.queryInterface(PlcConnectionState.class.getName());
		machineHashtable = (MachineHashtable) interfaceManager.queryInterface(MachineHashtable.class.getName());
		machineStateProcessor = (MachineStateProcessor) interfaceManager.queryInterface(MachineStateProcessor.class.getName());
		jobTrendAdapter = (JobTrendAdapter) interfaceManager.queryInterface(JobTrendAdapter.class.getName());
		productionJobContext = (IProductionJobContext) interfaceManager.queryInterface(IProductionJobContext.class.getName());
		return connectionStateListenable != null && machineHashtable != null && machineStateProcessor != null
				&& jobTrendAdapter != null && productionJobContext != null;
	}

	@Override
	public boolean isStarted() {
		return isStarted;
	}

	@Override
	public int register(IRegisterInterfaceManager interfaceMgr) {
		return 46;
	}

	/**
	 * Each helper gets its parameters before its start call. The observable and the automatic and
	 * maculation handlers come before TrendRawDataHandler, whose parameters include the
	 * listenables of those two handlers.
	 */
	@Override
	public void start() {		
		this.recordingIntervallWriter.setParameter(
				this.jobTrendAdapter.getMarkDeviationAdapters().getRecordingIntervallListenable(), 
				this.connectionStateListenable);
		this.recordingIntervallWriter.start();
		this.machineStateHandler.setParameter(
				this.machineStateProcessor, 
				this.productionJobContext, 
				this.jobTrendAdapter.getMachineStateAdapter());
		this.machineStateHandler.start();
		this.machineStatesObservable.setParameter(this.machineHashtable, this.machineStateProcessor);
		this.machineStatesObservable.start();
		this.machineAutomaticHandler.setParameter(this.machineHashtable, this.machineStatesObservable);
		this.machineAutomaticHandler.start();
		this.machineMaculationHandler.setParameter(
				this.machineHashtable, 
				this.machineStatesObservable,
				this.machineStateProcessor, 
				this.productionJobContext);
		this.machineMaculationHandler.start();
		this.trendRawDataHandler.setParameter(
				this.machineStateProcessor, 
				this.connectionStateListenable,
				this.jobTrendAdapter.getMarkDeviationAdapters(), 
				this.machineAutomaticHandler.getAutomaticsListenable(),
				this.machineMaculationHandler.getMaculationListenable());
		this.trendRawDataHandler.start();
		this.isStarted = true;
	}

	/**
	 * Does nothing unless started. The two handlers that observe MachineStatesObservable are
	 * stopped before the observable itself.
	 */
	@Override
	public void shutdown() {
		if(this.isStarted()) {
			this.machineMaculationHandler.shutdown();
			this.machineAutomaticHandler.shutdown();
			this.machineStatesObservable.shutdown();
			this.trendRawDataHandler.shutdown();
			this.machineStateHandler.shutdown();
			this.recordingIntervallWriter.shutdown();
			this.isStarted = false;
		}
	}
	
}
