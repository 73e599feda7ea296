/*
 * Builds the job trend parts, wires them together and runs them inside the plug-in life cycle. The
 * constructor creates every part with no outside services. connect looks up the Machine and the
 * MachineHashtable, register publishes the JobTrend and JobTrendAdapter interfaces, and start
 * finishes the wiring and starts the JobTrendProcessor. A single JobTrendData property manager is
 * shared by all of them. MachineStateAdapterImpl writes new trend data into it, while JobTrendImpl
 * and the processor read it through its Listenable.
 */
package de.melvelor.register.business.jobtrend.output.impl;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.jobtrend.output.api.JobTrend;
import de.melvelor.register.business.jobtrend.output.api.JobTrendAdapter;
import de.melvelor.register.business.jobtrend.output.api.data.JobTrendData;
import de.melvelor.register.business.jobtrend.output.impl.data.JobTrendDataBuilder;
import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntryBuilder;
import de.melvelor.register.business.jobtrend.output.impl.processors.JobTrendProcessor;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.hash.MachineHashtable;

import java.time.Duration;

/* JobTrendPlugIn assambles the Trender functionality from internal parts shared in this package:
 * The JobTrendProcessor, JobTrendDataBuilder and MachineTrendDataEntryBuilder.<BR><BR>
 * 
 * The PlugIn exposes its functionality by the Interfaces 
 * JobTrendAdapter and JobTrend. */
public class JobTrendPlugIn implements IPlugIn {
	
	/**
	 * Holds the current JobTrendData; its Listenable goes to JobTrendImpl and the processor, the
	 * manager itself to MachineStateAdapterImpl, which publishes new data.
	 */
	private final DefaultPropertyManager<JobTrendData> jobTrendDataManager; 

	private final JobTrendImpl jobTrend;

	private final TimeHandler timeHandler;


	private final JobTrendDataBuilder jobTrendDataBuilder;
	private final MachineStateAdapterImpl machineStateAdapter;
	private final JobTrendEventAdapterImpl jobTrendEventAdapter;
	private final JobTrendAdapterImpl jobTrendAdapter;

	private final MachineTrendDataEntryBuilder machineTrendDataEntryBuilder; 

	private final JobTrendProcessor jobTrendProcessor;
	
	private MachineHashtable machineHashtable;
	private Machine machine;
	
	private boolean isStarted;

	/**
	 * Only creates and links the objects; anything that needs Machine or MachineHashtable waits
	 * until start().
	 */
	public JobTrendPlugIn()	{
		
		jobTrendDataManager = new DefaultPropertyManager<JobTrendData>(JobTrendImpl.class.getSimpleName());

		this.jobTrend = new JobTrendImpl(jobTrendDataManager.getListenable());
		
		this.timeHandler = new TimeHandler();
		
		this.jobTrendDataBuilder = new JobTrendDataBuilder();
		this.machineStateAdapter = new MachineStateAdapterImpl();
		this.jobTrendEventAdapter = new JobTrendEventAdapterImpl();
		
		// The adapter hands out the same two instances the processor receives below, so outside
		// callers feed the processor directly.
		jobTrendAdapter = new JobTrendAdapterImpl(machineStateAdapter, jobTrendEventAdapter);

		machineTrendDataEntryBuilder = new MachineTrendDataEntryBuilder();
		
		jobTrendProcessor = new JobTrendProcessor(
				jobTrendDataManager.getListenable(),
				jobTrendEventAdapter,
				machineStateAdapter,
				machineTrendDataEntryBuilder,
				timeHandler);
	}	

	/**
	 * Shutdown is only allowed once start() has set isStarted.
	 */
	@Override
	public boolean canShutdown() {
		return isStarted;
	}

	/**
	 * Both lookups must succeed: start() dereferences machine and machineHashtable, so it needs
	 * connect to have returned true.
	 */
	@Override
	public boolean connect(IQueryInterfaceManager interfaceManager) {
		
		machineHashtable = (MachineHashtable) interfaceManager.queryInterface(MachineHashtable.class.getName());
		machine = (Machine) interfaceManager.queryInterface(Machine.class.getName());

		return machineHashtable != null && machine != null;
	}

	@Override
	public boolean isStarted() {
		return isStarted;
	}

	@Override
	public int register(IRegisterInterfaceManager interfaceManager) {		
		// A fresh registration counts as not started until start() runs.
		this.isStarted = false;
		
		interfaceManager.registerInterface(
				JobTrend.class.getName(),
				jobTrend);

		interfaceManager.registerInterface(
				JobTrendAdapter.class.getName(),
				jobTrendAdapter);

		return 45;
	}

	@Override
	public void shutdown() {		

		// The guard makes a second shutdown, or one before start, do nothing.
		if(isStarted()) {

			jobTrendProcessor.shutdown();

			isStarted = false;
		}		
	}

	@Override
	public void start() {

		DefaultPropertyManager<Integer> recordingIntervallManager = 
				new DefaultPropertyManager<Integer>("JobTrend-recordingIntervall");
		
		// The interval is read once here and copied into a local manager, so later changes on the
		// machine do not reach the trend.
		int recordingIntervall = machine.getTrendRecordingIntervallMillisListenable().readAdmitNullValue();
		
		recordingIntervallManager.getChangeable().change(recordingIntervall);

		DefaultPropertyManager<Duration> maxDurationManager = 
				new DefaultPropertyManager<Duration>("JobTrend-maxDuration");

		// The maximum trend duration is fixed at 12 hours.
		maxDurationManager.getChangeable().change(Duration.ofHours(12));

		// The builder needs the hashtable first, because machineStateAdapter.setParameter calls
		// createEmptyJobTend on it at once.
		this.jobTrendDataBuilder.setParameter(machineHashtable);
		
		this.machineStateAdapter.setParameter(jobTrendDataManager, jobTrendDataBuilder, timeHandler);
		this.jobTrendEventAdapter.setParameter(recordingIntervallManager.getListenable());
		
		// The processor gets its parameters before start.
		this.jobTrendProcessor.parametrize(maxDurationManager.getListenable());
		this.jobTrendProcessor.start();
		
		isStarted = true;		
	}

}
