/*
 * Wires the external job control module into the plug-in framework through lifecycle calls that
 * must run in order. register publishes the HMI facade and the execute manager under their
 * interface names. connect looks each collaborator up by name and reports whether the required
 * ones were found. start configures and starts the error handler, the process listener, the
 * loading listener and one distance corrector per installed machine unit, and shutdown stops them
 * again. Objects held in final fields are built at construction but receive their collaborators
 * only in start, so they can be registered or handed to each other before connect runs.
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

/**
 * HmiExternalJobControlPlugIn für die Druckmaschine zur externen Jobsteuerung.
 */
public class HmiExternalJobControlPlugIn implements IPlugIn {

    /**
     * Supplies the preparation job changed listenable that start passes to processListenerImpl;
     * start gives it jobPreparationManagerListen before that listenable is read.
     */
    private final PreparationJobChangedHandler jobFacadeChangedListener = new PreparationJobChangedHandler();

    /**
     * The executors are created here so processListenerImpl can receive them at construction, but
     * their collaborators are set only in start, before processListenerImpl itself is started.
     */
    private final ProduceJobExecutor produceJobDelegator = new ProduceJobExecutor();
    private final SaveJobExecutor saveJobDelegator = new SaveJobExecutor();
    private final UpdateExecutor updateJobExecutor = new UpdateExecutor();
    private final DeleteJobExecutor deleteJobDelegator = new DeleteJobExecutor();
    /**
     * A second UpdateExecutor used for format updates; start configures it with exactly the same
     * collaborators as updateJobExecutor.
     */
    private final UpdateExecutor updateFormatExecutor = new UpdateExecutor();

    /**
     * Holds one started corrector per installed machine unit; start fills it and shutdown stops
     * each entry.
     */
    private final List<PrintUnitSetDistanceCorrectioner> printUnitSetDistanceCorrectioners = new ArrayList<>();


    /**
     * Registered in register so it can be queried by its interface name and given the executer it
     * forwards to; the same instance is also handed to processListenerImpl.
     */
    private final ExternalJobControlProcessExecuteManagerImpl externalJobControlProcessExecuteManager = new ExternalJobControlProcessExecuteManagerImpl();
    private final ProcessListenerImpl processListenerImpl = new ProcessListenerImpl(externalJobControlProcessExecuteManager, produceJobDelegator, saveJobDelegator, updateJobExecutor,
            deleteJobDelegator, updateFormatExecutor);

    private final JobLoadingListener jobLoadingListener = new JobLoadingListener();
    private final ErrorEventHandler errorEventHandler = new ErrorEventHandler();

    private final ProcessCommandConfigureImpl processCommandConfigureImpl = new ProcessCommandConfigureImpl();

    /**
     * Registered as HmiExternalJobControl before its values exist, so its getters return false and
     * null until start calls setParameter.
     */
    private final HmiExternalJobControlImpl hmiExternalJobControlImpl = new HmiExternalJobControlImpl();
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
     * Set only as the last step of start and cleared in shutdown; canShutdown and shutdown both
     * depend on it.
     */
    private boolean isStarted;

    /**
     * Both published objects are built at construction, so registration works before connect or
     * start have run.
     */
    public int register(IRegisterInterfaceManager interfaceMgr) {
        interfaceMgr.registerInterface(HmiExternalJobControl.class.getName(), hmiExternalJobControlImpl);
        interfaceMgr.registerInterface(ExternalJobControlProcessExecuteManager.class.getName(), externalJobControlProcessExecuteManager);
        return 51;
    }

    /**
     * Each collaborator is looked up by its interface's class name and cast, except
     * parameterDataDelegate, which is looked up under the Instances.CONFIGURATION name; a lookup
     * that returns an object of another type fails here with ClassCastException.
     */
    public boolean connect(IQueryInterfaceManager interfaceManager) {
        parameterDataDelegate = (IParameterDataDelegate) interfaceManager.queryInterface(Instances.CONFIGURATION.toString());

        incrementalEncoderConfigurationFacade = (IIncrementalEncoderConfigurationFacade) interfaceManager.queryInterface(IIncrementalEncoderConfigurationFacade.class.getName());
        externalJobControl = (ExternalJobControl) interfaceManager.queryInterface(ExternalJobControl.class.getName());
        globalControlServiceFacade = (IGlobalControlServiceFacade) interfaceManager.queryInterface(IGlobalControlServiceFacade.class.getName());
        configurationFacade = (IConfigurationFacade) interfaceManager.queryInterface(IConfigurationFacade.class.getName());
        machineStateProcessor = (MachineStateProcessor) interfaceManager.queryInterface(MachineStateProcessor.class.getName());
        productionManager = (ProductionManager) interfaceManager.queryInterface(ProductionManager.class.getName());
        machine = (Machine) interfaceManager.queryInterface(Machine.class.getName());

        jobPreparationManagerChange = (JobPreparationManagerChange) interfaceManager.queryInterface(JobPreparationManagerChange.class.getName());
        jobPreparationManagerListen = (JobPreparationManagerListen) interfaceManager.queryInterface(JobPreparationManagerListen.class.getName());
        productionJobGoodAndSaveSetter = (ProductionJobGoodAndSaveSetter) interfaceManager.queryInterface(ProductionJobGoodAndSaveSetter.class.getName());
        jobQueue = (JobQueue) interfaceManager.queryInterface(JobQueue.class.getName());
        jobManagerFacade = (JobRepositorys) interfaceManager.queryInterface(JobRepositorys.class.getName());
        productionJobContext = (IProductionJobContext) interfaceManager.queryInterface(IProductionJobContext.class.getName());
        editJobContext = (IEditJobContext) interfaceManager.queryInterface(IEditJobContext.class.getName());
        jobContextFactory = (IJobContextFactory) interfaceManager.queryInterface(IJobContextFactory.class.getName());
        messageProducer = (MessageProducer) interfaceManager.queryInterface(MessageProducer.class.getName());


        // True only when all fourteen checked references are non-null; machine,
        // configurationFacade and editJobContext are fetched above but are not part of this check.
        return parameterDataDelegate != null && incrementalEncoderConfigurationFacade != null && externalJobControl != null && globalControlServiceFacade != null && jobQueue != null
                && jobManagerFacade != null && machineStateProcessor != null && productionManager != null && jobPreparationManagerChange != null && productionJobGoodAndSaveSetter != null
                && productionJobContext != null && jobContextFactory != null && messageProducer != null && jobPreparationManagerListen != null;
    }

    public boolean isStarted() {
        return isStarted;
    }

    public void start() {
        // The message builder is made first because the error handler, process commands, executors
        // and listeners set up below all receive it.
        messageBuilder = new MessageBuilder(machine.getMachineUnitRepository());
        errorEventHandler.setParameter(messageProducer, messageBuilder, externalJobControl.getErrorEventListenable());
        errorEventHandler.start();

        jobFacadeChangedListener.setParameter(jobPreparationManagerListen);

        // The Profibus adapter address configures the driver here and is read again below, where a
        // nonzero address marks external job control as supported; for example, address 0 makes
        // supportsExternalJobControl false and, through HmiExternalJobControlImpl,
        // supportsTraversebars false as well.
        final ExternalJobControlConfiguration externalJobControlConfiguration = new ExternalJobControlConfiguration(globalControlServiceFacade.getExternalJobControlProfibusAdapterAddress());
        externalJobControl.setConfiguration(externalJobControlConfiguration);

        processCommandConfigureImpl.setParameter(externalJobControl.getJobCommands().getJobCommandConfigure(), machine.getMachineUnitRepository(), messageBuilder, messageProducer);
        // Traversebars are built from the driver's traversebar commands and the machine unit
        // repository, then exposed to the HMI through hmiExternalJobControlImpl.
        traversebars = TraversebarsFactory.createTraversebars(externalJobControl.getTraversebarCommands(), machine.getMachineUnitRepository());

        hmiExternalJobControlImpl.setParameter(globalControlServiceFacade.getExternalJobControlProfibusAdapterAddress() != 0, globalControlServiceFacade
                .isActivateExternalJobControlTraversebar(), processCommandConfigureImpl, traversebars);

        // One production handler and one preparation handler are created here and shared by the
        // produce and save executors.
        final JobIntoProductionHandler jobIntoProductionHandler = new JobIntoProductionHandler(jobQueue);
        final JobIntoPreparationHandler jobIntoPreparationHandler = new JobIntoPreparationHandler(jobPreparationManagerChange);

        produceJobDelegator.setParameter(jobManagerFacade, jobContextFactory, messageProducer, messageBuilder, jobIntoProductionHandler, jobIntoPreparationHandler);
        saveJobDelegator.setParameter(jobManagerFacade, productionManager, productionJobGoodAndSaveSetter, productionJobContext, messageProducer, messageBuilder, jobIntoProductionHandler,
                jobIntoPreparationHandler);
        updateJobExecutor.setParameter(productionManager, jobContextFactory, productionJobContext, editJobContext, messageProducer, messageBuilder);
        deleteJobDelegator.setParameter(jobManagerFacade, messageProducer, messageBuilder, jobPreparationManagerListen, productionManager);
        updateFormatExecutor.setParameter(productionManager, jobContextFactory, productionJobContext, editJobContext, messageProducer, messageBuilder);

        // Both format size values are read as ints from the global configuration and passed
        // unchanged to processListenerImpl.
        final IParameterSet globalParameters = configurationFacade.getGlobalConfiguration();
        final int formatSizeOneCustomUnits = globalParameters.get("format_size_1_conversion_custom_units");
        final int formatSizeOneMillimeters = globalParameters.get("format_size_1_conversion_millimeters");

        processListenerImpl
                .setParameter(formatSizeOneCustomUnits, formatSizeOneMillimeters, externalJobControl, jobFacadeChangedListener.getPreparationJobChangedListenable(), messageProducer, messageBuilder);
        // Started only after every executor it was constructed with has received its parameters
        // above.
        processListenerImpl.start();

        jobLoadingListener.setParameter(machineStateProcessor, productionManager.getTransitionPhaseListenable(), productionManager.getProductionStateListenable(), externalJobControl
                .getLoadingStateCommand(), messageBuilder, messageProducer);
        jobLoadingListener.start();

        // Parameter sets are picked by each unit's index, so this list must hold an entry at every
        // installed unit's index, or List.get throws IndexOutOfBoundsException.
        final List<IParameterSet> sensorDigitizerAssignmentList = parameterDataDelegate.getAllParameterSets("SensorDigitizerAssignment");
        final MachineUnitFilter installedMachineUnitsFilter = machine.getMachineUnitRepository().getMachineUnitFilters().getInstalledMachineUnits();
        for (final MachineUnit machineUnit : machine.getMachineUnitRepository().getMachineUnits(installedMachineUnitsFilter)) {
            final IParameterSet parameterSet = sensorDigitizerAssignmentList.get(machineUnit.getIndex());
            // The assigned-digitizer value is reduced by one before the lookup, so a value of 3
            // selects configuration index 2.
            final IncrementalEncoderConfiguration incrementalEncoderConfiguration = incrementalEncoderConfigurationFacade.getConfiguration(parameterSet.get("assigned-digitizer").intValue() - 1);

            final PrintUnitSetDistanceCorrectioner printUnitSetDistanceCorrectioner = new PrintUnitSetDistanceCorrectioner();
            // Each corrector gets its own machine unit, that unit's encoder trigger and clock, and
            // the same nonzero-address flag that was passed to the HMI facade.
            printUnitSetDistanceCorrectioner.setParameter(machineStateProcessor, productionJobContext, messageProducer, messageBuilder, globalControlServiceFacade
                    .getExternalJobControlProfibusAdapterAddress() != 0, machineUnit, incrementalEncoderConfiguration.getTrigger(), incrementalEncoderConfiguration.getClock());
            printUnitSetDistanceCorrectioner.start();
            printUnitSetDistanceCorrectioners.add(printUnitSetDistanceCorrectioner);
        }

        // Reached only if every step above succeeded; if anything throws earlier, the flag stays
        // false and shutdown does nothing.
        isStarted = true;
    }

    /**
     * Shutdown is offered only while the plug-in is started.
     */
    public boolean canShutdown() {
        return isStarted();
    }

    /**
     * Stops the correctors, process listener, loading listener and error handler, then clears the
     * driver configuration set in start; a call before start or a second call does nothing.
     */
    public void shutdown() {
        if (isStarted()) {
            for (final PrintUnitSetDistanceCorrectioner printUnitSetDistanceCorrectioner : printUnitSetDistanceCorrectioners) {
                printUnitSetDistanceCorrectioner.shutdown();
            }
            processListenerImpl.shutdown();
            jobLoadingListener.shutdown();
            errorEventHandler.shutdown();
            externalJobControl.setConfiguration(null);
            isStarted = false;
        }
    }
}
