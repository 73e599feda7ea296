/*
 * Plugs the external job control into the plug-in framework, which calls register, then connect,
 * then start, and later shutdown. Register exposes the HMI control object and the process execute
 * manager. Connect looks up collaborators by interface name and reports whether the required ones
 * were found. Start hands those collaborators, plus a shared message builder, to the helper
 * objects created as fields. It then starts the error handler, the process listener, the job
 * loading listener and one distance correctioner per installed machine unit. Shutdown stops them
 * again and clears the driver configuration.
 */
package de.melvelor.register.externaljobcontrol;

import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.domain.config.EJCConfiguration;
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
     * Supplies the preparation-job-changed listenable that start hands to the process listener, so
     * start configures it before the process listener.
     */
    private final PreparationJobChangedHandler jobFacadeChangedListener = new PreparationJobChangedHandler();
    private final ProduceJobExecutor produceJobDelegator = new ProduceJobExecutor();
    private final SaveJobExecutor saveJobDelegator = new SaveJobExecutor();
    private final UpdateExecutor updateJobExecutor = new UpdateExecutor();
    private final DeleteJobExecutor deleteJobDelegator = new DeleteJobExecutor();
    /**
     * A second UpdateExecutor, separate from updateJobExecutor: start configures both with
     * identical arguments, but the process listener receives them in different argument positions.
     */
    private final UpdateExecutor updateFormatExecutor = new UpdateExecutor();
    /**
     * Filled in start with one correctioner per installed machine unit; shutdown stops each entry.
     */
    private final List<PrintUnitSetDistanceCorrectioner> printUnitSetDistanceCorrectioners = new ArrayList<>();
    /**
     * The same instance is registered for other plug-ins in register and passed to the process
     * listener below.
     */
    private final ExternalJobControlProcessExecuteManagerImpl externalJobControlProcessExecuteManager = new ExternalJobControlProcessExecuteManagerImpl();
    /**
     * Field initializers run in declaration order, so every executor already exists when this
     * constructor receives it; their dependencies arrive later through setParameter in start.
     */
    private final ProcessListenerImpl processListenerImpl = new ProcessListenerImpl(
            externalJobControlProcessExecuteManager, produceJobDelegator, saveJobDelegator, updateJobExecutor,
            deleteJobDelegator, updateFormatExecutor);
    private final JobLoadingListener jobLoadingListener = new JobLoadingListener();
    private final ErrorEventHandler errorEventHandler = new ErrorEventHandler();
    private final ProcessCommandConfigureImpl processCommandConfigureImpl = new ProcessCommandConfigureImpl();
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
     * Set only as the last step of start, so if start throws partway this stays false and shutdown
     * does nothing.
     */
    private boolean isStarted;

    @Override
    public int register(IRegisterInterfaceManager interfaceMgr) {
        // Both registered objects exist from construction as field initializers, so they can be
        // registered before connect supplies any dependency.
        interfaceMgr.registerInterface(HmiExternalJobControl.class.getName(), hmiExternalJobControlImpl);
        interfaceMgr.registerInterface(ExternalJobControlProcessExecuteManager.class.getName(),
                externalJobControlProcessExecuteManager);
        return 0x33;
    }

    @Override
    public boolean connect(IQueryInterfaceManager interfaceManager) {
        // Unlike the other lookups, the parameter data delegate is found by the instance name's
        // string rather than by an interface class name.
        parameterDataDelegate = (IParameterDataDelegate) interfaceManager.queryInterface(Instances.CONFIGURATION
                .toString());

        incrementalEncoderConfigurationFacade = (IIncrementalEncoderConfigurationFacade) interfaceManager
                .queryInterface(IIncrementalEncoderConfigurationFacade.class.getName());
        externalJobControl = (ExternalJobControl) interfaceManager.queryInterface(ExternalJobControl.class.getName());
        globalControlServiceFacade = (IGlobalControlServiceFacade) interfaceManager
                .queryInterface(IGlobalControlServiceFacade.class.getName());
        configurationFacade = (IConfigurationFacade) interfaceManager.queryInterface(IConfigurationFacade.class
                .getName());
        machineStateProcessor = (MachineStateProcessor) interfaceManager
                .queryInterface(MachineStateProcessor.class.getName());

        productionManager = (ProductionManager) interfaceManager.queryInterface(ProductionManager.class.getName());

        machine = (Machine) interfaceManager.queryInterface(Machine.class.getName());

        jobPreparationManagerChange = (JobPreparationManagerChange) interfaceManager
                .queryInterface(JobPreparationManagerChange.class.getName());
        jobPreparationManagerListen = (JobPreparationManagerListen) interfaceManager
                .queryInterface(JobPreparationManagerListen.class.getName());
        productionJobGoodAndSaveSetter = (ProductionJobGoodAndSaveSetter) interfaceManager
                .queryInterface(ProductionJobGoodAndSaveSetter.class.getName());
        jobQueue = (JobQueue) interfaceManager.queryInterface(JobQueue.class.getName());
        jobManagerFacade = (JobRepositorys) interfaceManager.queryInterface(JobRepositorys.class.getName());
        productionJobContext = (IProductionJobContext) interfaceManager.queryInterface(IProductionJobContext.class
                .getName());
        editJobContext = (IEditJobContext) interfaceManager.queryInterface(IEditJobContext.class.getName());
        jobContextFactory = (IJobContextFactory) interfaceManager.queryInterface(IJobContextFactory.class.getName());
        messageProducer = (MessageProducer) interfaceManager.queryInterface(MessageProducer.class.getName());

        // True only when every queried reference except the edit job context is non-null; the edit
        // job context is passed on in start without a check.
        return parameterDataDelegate != null && incrementalEncoderConfigurationFacade != null
                && externalJobControl != null && globalControlServiceFacade != null && jobQueue != null
                && jobManagerFacade != null && machineStateProcessor != null && productionManager != null
                && jobPreparationManagerChange != null && productionJobGoodAndSaveSetter != null
                && productionJobContext != null && jobContextFactory != null && messageProducer != null
                && jobPreparationManagerListen != null && configurationFacade != null && machine != null;
    }

    @Override
    public boolean isStarted() {
        return isStarted;
    }

    @Override
    public void start() {
        // Built first because the error handler, the command configurer, every executor and both
        // listeners receive it.
        messageBuilder = new MessageBuilder(machine.getMachineUnitRepository());

        // The error handler gets the producer, the builder and the driver's error event source,
        // and it starts before the remaining wiring.
        errorEventHandler.setParameter(messageProducer, messageBuilder, externalJobControl.getErrorEventListenable());
        errorEventHandler.start();

        // The enabled flag and the EtherCAT address build the driver configuration; the enabled
        // and traversebar flags go to the HMI control object.
        EJCConfiguration ejcConfiguration = globalControlServiceFacade.getEJCConfiguration();
        // Must come before the process listener is configured, because that call takes this
        // handler's listenable.
        jobFacadeChangedListener.setParameter(jobPreparationManagerListen);
        ExternalJobControlConfiguration externalJobControlConfiguration = new ExternalJobControlConfiguration(ejcConfiguration.isEnabled(),
                ejcConfiguration.getEtherCATAddress());
        externalJobControl.setConfiguration(externalJobControlConfiguration);
        processCommandConfigureImpl.setParameter(
                externalJobControl.getJobCommands().getJobCommandConfigure(), machine.getMachineUnitRepository(),
                messageBuilder, messageProducer);

        traversebars = TraversebarsFactory.createTraversebars(externalJobControl.getTraversebarCommands(),
                machine.getMachineUnitRepository());

        // The HMI control object receives the traversebars created just above, so this call has to
        // follow their creation.
        hmiExternalJobControlImpl.setParameter(ejcConfiguration.isEnabled(), ejcConfiguration.isTraversebarEnabled(),
                processCommandConfigureImpl, traversebars);

        // One instance of each handler is shared by the produce and the save executor.
        JobIntoProductionHandler jobIntoProductionHandler = new JobIntoProductionHandler(jobQueue);
        JobIntoPreparationHandler jobIntoPreparationHandler = new JobIntoPreparationHandler(jobPreparationManagerChange);
        produceJobDelegator.setParameter(jobManagerFacade, jobContextFactory, messageProducer,
                messageBuilder, jobIntoProductionHandler, jobIntoPreparationHandler);

        saveJobDelegator.setParameter(jobManagerFacade,productionManager, productionJobGoodAndSaveSetter,
                productionJobContext,messageProducer,messageBuilder,jobIntoProductionHandler,
                jobIntoPreparationHandler);

        updateJobExecutor.setParameter(productionManager, jobContextFactory, editJobContext, messageProducer,
                messageBuilder);

        // Unlike the other executors, the delete executor also receives the preparation manager's
        // listen side.
        deleteJobDelegator.setParameter(jobManagerFacade, messageProducer, messageBuilder,jobPreparationManagerListen,productionManager);

        updateFormatExecutor.setParameter(productionManager, jobContextFactory, editJobContext, messageProducer,
                messageBuilder);

        // Both format size values come from the global configuration and are passed as a pair to
        // the process listener.
        IParameterSet globalParameters = configurationFacade.getGlobalConfiguration();
        int formatSizeOneCustomUnits = globalParameters.get("format_size_1_conversion_custom_units");
        int formatSizeOneMillimeters = globalParameters.get("format_size_1_conversion_millimeters");
        processListenerImpl.setParameter(formatSizeOneCustomUnits,formatSizeOneMillimeters,
                externalJobControl,jobFacadeChangedListener.getPreparationJobChangedListenable(),
                messageProducer, messageBuilder);
        // Started only after every executor the process listener holds has received its
        // parameters.
        processListenerImpl.start();

        // The loading listener is fed by the production manager's transition-phase and
        // production-state listenables and drives the driver's loading state command.
        jobLoadingListener.setParameter(machineStateProcessor,
                productionManager.getTransitionPhaseListenable(), productionManager.getProductionStateListenable(),
                externalJobControl.getLoadingStateCommand(), messageBuilder, messageProducer);
        jobLoadingListener.start();

        // This list is indexed by machine unit index, so it needs an entry at each installed
        // unit's index; otherwise get throws IndexOutOfBoundsException.
        List<IParameterSet> sensorDigitizerAssignmentList = parameterDataDelegate
                .getAllParameterSets("SensorDigitizerAssignment");
        MachineUnitFilter installedMachineUnitsFilter = machine.getMachineUnitRepository().getMachineUnitFilters()
                .getInstalledMachineUnits();
        for (MachineUnit machineUnit : machine.getMachineUnitRepository().getMachineUnits(
                installedMachineUnitsFilter)) {
            // Example: for the unit with index 2, the third parameter set is used; if its assigned
            // digitizer is 3, encoder configuration 2 is fetched below.
            IParameterSet parameterSet = sensorDigitizerAssignmentList.get(machineUnit.getIndex());

            // assigned digitizer numbers are 1-based, encoder configurations 0-based
            IncrementalEncoderConfiguration incrementalEncoderConfiguration = incrementalEncoderConfigurationFacade
                    .getConfiguration(parameterSet.get("assigned-digitizer")
                            .intValue() - 1);
            // Each correctioner is bound to one installed unit and to the trigger and clock of
            // that unit's encoder configuration, and it starts immediately.
            PrintUnitSetDistanceCorrectioner printUnitSetDistanceCorrectioner = new PrintUnitSetDistanceCorrectioner();
            // The EJC configuration is queried again for every unit here instead of reusing the
            // value read earlier in start.
            printUnitSetDistanceCorrectioner.setParameter(machineStateProcessor, productionJobContext,
                    messageProducer, messageBuilder, globalControlServiceFacade.getEJCConfiguration().isEnabled(),
                    machineUnit, incrementalEncoderConfiguration.getTrigger(),
                    incrementalEncoderConfiguration.getClock());
            printUnitSetDistanceCorrectioner.start();
            printUnitSetDistanceCorrectioners.add(printUnitSetDistanceCorrectioner);
        }

        // Reached only after every component above has started.
        isStarted = true;
    }

    @Override
    public boolean canShutdown() {
        // Only a started plug-in reports that it can shut down.
        return isStarted();
    }

    @Override
    public void shutdown() {
        // The guard makes a second shutdown call, or one without a completed start, a no-op.
        if (isStarted()) {
            // Correctioners stop first and the error handler, which start runs first, stops last;
            // the list itself is not cleared.
            for (PrintUnitSetDistanceCorrectioner printUnitSetDistanceCorrectioner : printUnitSetDistanceCorrectioners) {
                printUnitSetDistanceCorrectioner.shutdown();
            }
            processListenerImpl.shutdown();
            jobLoadingListener.shutdown();
            errorEventHandler.shutdown();
            // Passing null replaces the configuration set in start.
            externalJobControl.setConfiguration(null);
            isStarted = false;
        }
    }
}
