/*
 * Acts as a plug-in that connects the external job control driver to the HMI, job preparation and
 * production services. register publishes two implementation objects under interface names.
 * connect pulls its collaborators from the query manager and reports whether the required ones
 * were found. start then configures and starts the error handler, the process listener, the job
 * loading listener and one distance correctioner per installed machine unit. Most helpers are
 * created with the plug-in but receive their collaborators only in start; shutdown stops what
 * start launched and clears the driver configuration.
 */
package de.melvelor.register.externaljobcontrol;

import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.domain.config.IIncrementalEncoderConfigurationFacade;
import de.melvelor.register.domain.config.IncrementalEncoderConfiguration;
import de.melvelor.register.driver.externaljobcontrol.api.ExternalJobControl;
import de.melvelor.register.driver.externaljobcontrol.api.ExternalJobControlConfiguration;
import de.melvelor.register.externaljobcontrol.errorhandling.ErrorEventHandler;
import de.melvelor.register.externaljobcontrol.errorhandling.MessageBuilder;
import de.melvelor.register.externaljobcontrol.processlistener.DeleteJobExecutor;
import de.melvelor.register.externaljobcontrol.processlistener.JobIntoPreparationHandler;
import de.melvelor.register.externaljobcontrol.processlistener.JobIntoProductionHandler;
import de.melvelor.register.externaljobcontrol.processlistener.ProduceJobExecutor;
import de.melvelor.register.externaljobcontrol.processlistener.SaveJobExecutor;
import de.melvelor.register.externaljobcontrol.processlistener.UpdateExecutor;
import de.melvelor.register.externaljobcontrol.traversebar.Traversebars;
import de.melvelor.register.externaljobcontrol.traversebar.TraversebarsFactory;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.jobcontext.IEditJobContext;
import de.melvelor.register.job.jobcontext.IJobContextFactory;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobprepare.JobPreparationManagerChange;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.api.units.MachineUnitFilter;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.persistence.Instances;
import de.melvelor.register.persistence.settings.api.IParameterDataDelegate;
import de.melvelor.register.persistence.settings.api.IParameterSet;
import de.melvelor.register.production.JobQueue;
import de.melvelor.register.production.ProductionJobGoodAndSaveSetter;
import de.melvelor.register.production.ProductionManager;

import java.util.ArrayList;
import java.util.List;

public class HmiExternalJobControlPlugIn implements IPlugIn {

	/**
	 * start hands this listener jobPreparationManagerListen, and its preparation-job-changed
	 * listenable is then passed to processListenerImpl.
	 */
	private final PreparationJobChangedHandler jobFacadeChangedListener = new PreparationJobChangedHandler();

	private final ProduceJobExecutor produceJobDelegator = new ProduceJobExecutor();
	private final SaveJobExecutor saveJobDelegator = new SaveJobExecutor();
	/**
	 * Two separate UpdateExecutor instances: start configures both with identical collaborators,
	 * and ProcessListenerImpl receives each in its own argument position.
	 */
	private final UpdateExecutor updateJobExecutor = new UpdateExecutor();
	private final DeleteJobExecutor deleteJobDelegator = new DeleteJobExecutor();
	private final UpdateExecutor updateFormatExecutor = new UpdateExecutor();
	/**
	 * Filled in start with one entry per installed machine unit and walked in shutdown to stop
	 * each entry.
	 */
	private final List<PrintUnitSetDistanceCorrectioner> printUnitSetDistanceCorrectioners = new ArrayList<PrintUnitSetDistanceCorrectioner>();

	private final ExternalJobControlProcessExecuteManagerImpl
		externalJobControlProcessExecuteManager = new ExternalJobControlProcessExecuteManagerImpl();

	/**
	 * Built during field initialization, so the manager and executors declared above are already
	 * assigned when passed here. It holds the executor instances before their setParameter calls
	 * in start, so start must configure those same objects before processListenerImpl.start runs.
	 */
	private final ProcessListenerImpl processListenerImpl = new ProcessListenerImpl(
			externalJobControlProcessExecuteManager, produceJobDelegator,
			saveJobDelegator, updateJobExecutor, deleteJobDelegator,
			updateFormatExecutor);

	private final JobLoadingListener jobLoadingListener = new JobLoadingListener();

	private final ErrorEventHandler errorEventHandler = new ErrorEventHandler();
	private final ProcessCommandConfigureImpl processCommandConfigureImpl = new ProcessCommandConfigureImpl();

	/**
	 * Registered in register, which runs before start gives it its settings through setParameter,
	 * so it is published before it is configured.
	 */
	private final HmiExternalJobControlImpl hmiExternalJobControlImpl = new HmiExternalJobControlImpl();

	/**
	 * These references stay null until connect assigns them, or start in the case of traversebars
	 * and messageBuilder.
	 */
	private Traversebars traversebars;
	private MessageBuilder messageBuilder;
	private IParameterDataDelegate parameterDataDelegate;
	private IIncrementalEncoderConfigurationFacade incrementalEncoderConfigurationFacade;
	private ExternalJobControl externalJobControl;
	private IGlobalControlServiceFacade globalControlServiceFacade;
	private IConfigurationFacade configurationFacade;
	private MachineStateProcessor machineStateProcessor;
	private ProductionManager productionManager;
	private Machine machine;
	private JobPreparationManagerChange jobPreparationManagerChange;
	private JobPreparationManagerListen jobPreparationManagerListen;
	private ProductionJobGoodAndSaveSetter productionJobGoodAndSaveSetter;
	private JobQueue jobQueue;
	private JobRepositorys jobManagerFacade;
	private IProductionJobContext productionJobContext;
	private IEditJobContext editJobContext;
	private IJobContextFactory jobContextFactory;
	private MessageProducer messageProducer;

	/**
	 * True only after start reached its final statement; shutdown sets it back to false.
	 */
	private boolean isStarted;

	@Override
	public int register(final IRegisterInterfaceManager interfaceMgr) {
		// Both objects are keyed by the fully qualified name of their interface, the same kind of
		// key that connect uses for most of its lookups.
		interfaceMgr.registerInterface(HmiExternalJobControl.class.getName(),
				this.hmiExternalJobControlImpl);
		interfaceMgr.registerInterface(
				ExternalJobControlProcessExecuteManager.class.getName(),
				this.externalJobControlProcessExecuteManager);

		return 51;
	}

	@Override
	public boolean connect(final IQueryInterfaceManager interfaceManager) {
		// Unlike the other lookups, the parameter delegate is found under the string form of the
		// CONFIGURATION constant rather than under a class name.
		this.parameterDataDelegate = (IParameterDataDelegate) interfaceManager
				.queryInterface(Instances.CONFIGURATION.toString());
		this.incrementalEncoderConfigurationFacade = (IIncrementalEncoderConfigurationFacade) interfaceManager
			.queryInterface(IIncrementalEncoderConfigurationFacade.class.getName());
		this.externalJobControl = (ExternalJobControl) interfaceManager
				.queryInterface(ExternalJobControl.class.getName());
		this.globalControlServiceFacade = (IGlobalControlServiceFacade) interfaceManager
				.queryInterface(IGlobalControlServiceFacade.class.getName());
		this.configurationFacade = (IConfigurationFacade) interfaceManager
				.queryInterface(IConfigurationFacade.class.getName());
		this.machineStateProcessor = (MachineStateProcessor) interfaceManager
				.queryInterface(MachineStateProcessor.class.getName());
		this.productionManager = (ProductionManager) interfaceManager
				.queryInterface(ProductionManager.class.getName());
		this.machine = (Machine) interfaceManager
				.queryInterface(Machine.class.getName());
		this.jobPreparationManagerChange = (JobPreparationManagerChange) interfaceManager
				.queryInterface(JobPreparationManagerChange.class.getName());
		this.jobPreparationManagerListen = (JobPreparationManagerListen) interfaceManager
			.queryInterface(JobPreparationManagerListen.class.getName());
		this.productionJobGoodAndSaveSetter = (ProductionJobGoodAndSaveSetter) interfaceManager
				.queryInterface(ProductionJobGoodAndSaveSetter.class.getName());
		this.jobQueue = (JobQueue) interfaceManager
				.queryInterface(JobQueue.class.getName());
		this.jobManagerFacade = (JobRepositorys) interfaceManager
				.queryInterface(JobRepositorys.class.getName());
		this.productionJobContext = (IProductionJobContext) interfaceManager
				.queryInterface(IProductionJobContext.class.getName());
		this.editJobContext = (IEditJobContext) interfaceManager
				.queryInterface(IEditJobContext.class.getName());
		this.jobContextFactory = (IJobContextFactory) interfaceManager
				.queryInterface(IJobContextFactory.class.getName());
		this.messageProducer = (MessageProducer) interfaceManager
				.queryInterface(MessageProducer.class.getName());

		// Returns true only when every reference in this conjunction is non-null; a false result
		// means at least one of them was not found.
		return this.parameterDataDelegate != null
			&& this.incrementalEncoderConfigurationFacade != null
				&& this.externalJobControl != null
				&& this.globalControlServiceFacade != null
				&& this.jobQueue != null && this.jobManagerFacade != null
				&& this.machineStateProcessor != null
				&& this.productionManager != null
				&& this.jobPreparationManagerChange != null
				&& this.productionJobGoodAndSaveSetter != null
				&& this.productionJobContext != null
				&& this.jobContextFactory != null
				&& this.messageProducer != null
				&& this.jobPreparationManagerListen != null
				&& this.configurationFacade != null
				&& this.machine != null;
	}

	@Override
	public boolean isStarted() {
		return this.isStarted;
	}

	@Override
	public void start() {
		// Built first because the error handler, the command configurer, the executors, the
		// listeners and the correctioners below all receive this same instance.
		this.messageBuilder = new MessageBuilder(this.machine
				.getMachineUnitRepository());

		this.errorEventHandler.setParameter(this.messageProducer,
				this.messageBuilder,
				this.externalJobControl.getErrorEventListenable());
		// Started before the other components, so errors reported through the driver's error event
		// listenable during the remaining setup already reach the handler.
		this.errorEventHandler.start();

		this.jobFacadeChangedListener
				.setParameter(this.jobPreparationManagerListen);
		// The driver configuration carries only the EtherCAT address from the global EJC
		// configuration; shutdown later resets it to null.
		final ExternalJobControlConfiguration externalJobControlConfiguration = new ExternalJobControlConfiguration(
				this.globalControlServiceFacade
						.getEJCConfiguration()
						.getEtherCATAddress());
		this.externalJobControl.setConfiguration(externalJobControlConfiguration);

		this.processCommandConfigureImpl.setParameter(externalJobControl.getJobCommands()
				.getJobCommandConfigure(), machine.getMachineUnitRepository(),
				this.messageBuilder, this.messageProducer);
		// Combines the driver's traversebar commands with the machine unit repository; the result
		// goes to hmiExternalJobControlImpl along with the two EJC enable flags.
		this.traversebars = TraversebarsFactory.createTraversebars(
				externalJobControl.getTraversebarCommands(),
				machine.getMachineUnitRepository());

		this.hmiExternalJobControlImpl.setParameter(
				this.globalControlServiceFacade.getEJCConfiguration()
						.isEnabled(), this.globalControlServiceFacade
						.getEJCConfiguration().isTraversebarEnabled(),
				this.processCommandConfigureImpl, this.traversebars);

		// A single instance of each handler is shared by the produce executor and the save
		// executor.
		final JobIntoProductionHandler jobIntoProductionHandler = new JobIntoProductionHandler(
				this.jobQueue);
		final JobIntoPreparationHandler jobIntoParationHandler = new JobIntoPreparationHandler(
				this.jobPreparationManagerChange);

		// All executor setParameter calls must come before processListenerImpl.start, because
		// processListenerImpl has held these executors since construction.
		this.produceJobDelegator.setParameter(this.jobManagerFacade,
				this.jobContextFactory, this.messageProducer,
				this.messageBuilder, jobIntoProductionHandler,
				jobIntoParationHandler);
		this.saveJobDelegator.setParameter(this.jobManagerFacade,
				this.productionManager, this.productionJobGoodAndSaveSetter,
				this.productionJobContext, this.messageProducer,
				this.messageBuilder, jobIntoProductionHandler,
				jobIntoParationHandler);
		this.updateJobExecutor.setParameter(this.productionManager,
				this.jobContextFactory, this.productionJobContext,
				this.editJobContext, this.messageProducer, this.messageBuilder);
		this.deleteJobDelegator.setParameter(this.jobManagerFacade,
				this.messageProducer, this.messageBuilder,
				this.jobPreparationManagerListen, this.productionManager);
		this.updateFormatExecutor.setParameter(this.productionManager,
				this.jobContextFactory, this.productionJobContext,
				this.editJobContext, this.messageProducer, this.messageBuilder);

		final IParameterSet globalParameters = this.configurationFacade
				.getGlobalConfiguration();
		// Both integers are read from the global parameter set and passed to processListenerImpl
		// unchanged.
		final int formatSizeOneCustomUnits = globalParameters
				.get("format_size_1_conversion_custom_units");
		final int formatSizeOneMillimeters = globalParameters
				.get("format_size_1_conversion_millimeters");
		this.processListenerImpl.setParameter(formatSizeOneCustomUnits,
				formatSizeOneMillimeters, this.externalJobControl,
				this.jobFacadeChangedListener
						.getPreparationJobChangedListenable(),
				this.messageProducer, this.messageBuilder);
		this.processListenerImpl.start();

		// The job loading listener is wired to the production manager's transition phase and
		// production state listenables and to the driver's loading state command.
		this.jobLoadingListener.setParameter(this.machineStateProcessor,
				this.productionManager.getTransitionPhaseListenable(),
				this.productionManager.getProductionStateListenable(),
				this.externalJobControl.getLoadingStateCommand(),
				this.messageBuilder, this.messageProducer);
		this.jobLoadingListener.start();

		// create PrintUnitSetDistanceCorrectioner from machineUnits
		// and parameters
		final List<IParameterSet> sensorDigitizerAssignmentList = this.parameterDataDelegate
			.getAllParameterSets("SensorDigitizerAssignment");

		// Only installed units get a correctioner.
		final MachineUnitFilter installedMachineUnitsFilter = this.machine
			.getMachineUnitRepository().getMachineUnitFilters()
			.getInstalledMachineUnits();
		for (MachineUnit machineUnit : this.machine
			.getMachineUnitRepository().getMachineUnits(
				installedMachineUnitsFilter)) {
			// The parameter set is chosen by the unit's index, so the SensorDigitizerAssignment
			// list needs an entry at every installed unit's index, or get throws
			// IndexOutOfBoundsException.
			final IParameterSet parameterSet = sensorDigitizerAssignmentList
				.get(machineUnit.getIndex());

			// assigned-digitizer is one above the configuration index: a value of 1 selects
			// configuration 0, and a value of 3 selects configuration 2.
			final IncrementalEncoderConfiguration incrementalEncoderConfiguration = 
				this.incrementalEncoderConfigurationFacade.getConfiguration(
					parameterSet.get("assigned-digitizer").intValue() - 1);

			final PrintUnitSetDistanceCorrectioner printUnitSetDistanceCorrectioner = 
				new PrintUnitSetDistanceCorrectioner();

			// Each correctioner receives its unit and that encoder's trigger and clock, along with
			// the EJC enabled flag shared by all units.
			printUnitSetDistanceCorrectioner.setParameter(
					this.machineStateProcessor, this.productionJobContext,
					this.messageProducer, this.messageBuilder,
					this.globalControlServiceFacade.getEJCConfiguration()
							.isEnabled(), machineUnit,
					incrementalEncoderConfiguration.getTrigger(),
					incrementalEncoderConfiguration.getClock());
			printUnitSetDistanceCorrectioner.start();
			this.printUnitSetDistanceCorrectioners
					.add(printUnitSetDistanceCorrectioner);
		}

		// Set last, so it becomes true only when every step above finished without throwing.
		this.isStarted = true;
	}

	@Override
	public boolean canShutdown() {
		// Shutdown is allowed only while the plug-in is started.
		return isStarted();
	}

	@Override
	public void shutdown() {
		if (isStarted()) {
			// The correctioners stop first and the error handler last, after the process listener
			// and job loading listener.
			for (final PrintUnitSetDistanceCorrectioner printUnitSetDistanceCorrectioner : printUnitSetDistanceCorrectioners) {
				printUnitSetDistanceCorrectioner.shutdown();
			}
			this.processListenerImpl.shutdown();
			this.jobLoadingListener.shutdown();
			this.errorEventHandler.shutdown();
			// The driver configuration is cleared only after every listener has stopped.
			this.externalJobControl.setConfiguration(null);
			// Resetting the flag makes any further shutdown call do nothing.
			this.isStarted = false;
		}
	}
}
