/*
 * Wires the external job control driver into the application as a plug-in. register publishes the
 * HmiExternalJobControl implementation, connect looks up collaborators by interface name, start
 * configures the driver and starts the helper listeners, and shutdown stops them again. start
 * relies on connect having succeeded, since it dereferences most looked-up collaborators without
 * null checks. The helper objects are created once as fields and only get their collaborators in
 * start, so the same instances are reused across a shutdown and a later start. A profibus adapter
 * address of zero is passed as a false flag to the HMI control and to the creaser correction.
 */
package de.melvelor.register.externaljobcontrol;

import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.business.service.IGlobalControlServiceFacade;
import de.melvelor.register.driver.externaljobcontrol.api.ExternalJobControl;
import de.melvelor.register.driver.externaljobcontrol.api.ExternalJobControlConfiguration;
import de.melvelor.register.externaljobcontrol.errorhandling.ErrorEventHandler;
import de.melvelor.register.externaljobcontrol.errorhandling.MessageBuilder;
import de.melvelor.register.externaljobcontrol.processlistener.JobIntoPreparationHandler;
import de.melvelor.register.externaljobcontrol.processlistener.JobIntoProductionHandler;
import de.melvelor.register.externaljobcontrol.processlistener.ProduceJobDelegator;
import de.melvelor.register.externaljobcontrol.processlistener.SaveJobDelegator;
import de.melvelor.register.externaljobcontrol.processlistener.UpdateJobDelegator;
import de.melvelor.register.externaljobcontrol.traversebar.Traversebars;
import de.melvelor.register.externaljobcontrol.traversebar.TraversebarsFactory;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.jobcontext.IEditJobContext;
import de.melvelor.register.jobcontext.IJobContextFactory;
import de.melvelor.register.jobcontext.IProductionJobContext;
import de.melvelor.register.jobprepare.JobPreparationManagerChange;
import de.melvelor.register.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.jobqueue.JobQueue;
import de.melvelor.register.machine.statecontrol.Machine;
import de.melvelor.register.production.ProductionJobGoodAndSaveSetter;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.register.taskcaller.TaskCallerReader;

public class HmiExternalJobControlPlugIn implements IPlugIn {
    /**
     * Supplies the preparation-job-changed Listenable that start hands to processListenerImpl.
     */
    private final PreparationJobChangedHandler jobFacadeChangedListener = new PreparationJobChangedHandler();
    private final ProduceJobDelegator produceJobDelegator = new ProduceJobDelegator();
    private final SaveJobDelegator saveJobDelegator = new SaveJobDelegator();
    private final UpdateJobDelegator updateJobDelegator = new UpdateJobDelegator();
    private final CreaserSetDistanceCorrectioner creaserSetDistanceCorrectioner = new CreaserSetDistanceCorrectioner();
    /**
     * Built from the three delegator fields at construction, so these must be the same instances
     * that start later configures through setParameter.
     */
    private final ProcessListenerImpl processListenerImpl = new ProcessListenerImpl(produceJobDelegator, saveJobDelegator, updateJobDelegator);
    private final JobLoadingListener jobLoadingListener = new JobLoadingListener();
    private final ErrorEventHandler errorEventHandler = new ErrorEventHandler();
    private final HmiExternalJobControlImpl hmiExternalJobControlImpl = new HmiExternalJobControlImpl();
    private final ProcessCommandConfigureImpl processCommandConfigureImpl = new ProcessCommandConfigureImpl();
    /**
     * Created in start from the driver's traversebar commands and null until the first start.
     */
    private Traversebars traversebars;
    
    /**
     * Recreated on each start and shared by every helper that reports messages, so they all format
     * messages through one instance.
     */
    private MessageBuilder messageBuilder;
    
    /**
     * Collaborators looked up in connect; all except editJobContext must be non-null for connect
     * to return true.
     */
    private ExternalJobControl externalJobControl;
    private IGlobalControlServiceFacade globalControlServiceFacade;
    private Machine machine;
    private ProductionManager productionManager;
    private JobPreparationManagerChange jobPreparationManagerChange;
    private JobPreparationManagerListen jobPreparationManagerListen;
    private ProductionJobGoodAndSaveSetter productionJobGoodAndSaveSetter;
    private JobQueue jobQueue;
    private JobRepositorys jobManagerFacade;
    private IProductionJobContext productionJobContext;
    private IEditJobContext editJobContext;
    private IJobContextFactory jobContextFactory;
    private TaskCallerReader taskCallerReader;
    private MessageProducer messageProducer;
    
    /**
     * Set at the end of start and cleared by shutdown; both canShutdown and shutdown consult it.
     */
    private boolean isStarted;

    @Override
    public int register(IRegisterInterfaceManager interfaceMgr) {
        // Publishes the HMI-facing implementation under the fully qualified interface name, the
        // same kind of key connect uses for its own lookups.
        interfaceMgr.registerInterface(HmiExternalJobControl.class.getName(), hmiExternalJobControlImpl);
        return 51;
    }

    @Override
    public boolean connect(IQueryInterfaceManager interfaceManager) {
        // Each collaborator is looked up by the fully qualified name of its interface and cast, so
        // a different type registered under that name would fail the cast here.
        externalJobControl = (ExternalJobControl) interfaceManager.queryInterface(ExternalJobControl.class.getName());
        globalControlServiceFacade = (IGlobalControlServiceFacade) interfaceManager.queryInterface(IGlobalControlServiceFacade.class.getName());
        machine = (Machine) interfaceManager.queryInterface(Machine.class.getName());
        productionManager = (ProductionManager) interfaceManager.queryInterface(ProductionManager.class.getName());
        jobPreparationManagerChange = (JobPreparationManagerChange) interfaceManager.queryInterface(JobPreparationManagerChange.class.getName());
        jobPreparationManagerListen = (JobPreparationManagerListen) interfaceManager.queryInterface(JobPreparationManagerListen.class.getName());
        productionJobGoodAndSaveSetter = (ProductionJobGoodAndSaveSetter) interfaceManager.queryInterface(ProductionJobGoodAndSaveSetter.class.getName());
        jobQueue = (JobQueue) interfaceManager.queryInterface(JobQueue.class.getName());
        jobManagerFacade = (JobRepositorys) interfaceManager.queryInterface(JobRepositorys.class.getName());
        productionJobContext = (IProductionJobContext) interfaceManager.queryInterface(IProductionJobContext.class.getName());
        editJobContext = (IEditJobContext) interfaceManager.queryInterface(IEditJobContext.class.getName());
        jobContextFactory = (IJobContextFactory) interfaceManager.queryInterface(IJobContextFactory.class.getName());
        taskCallerReader = (TaskCallerReader) interfaceManager.queryInterface(TaskCallerReader.class.getName());
        messageProducer = (MessageProducer) interfaceManager.queryInterface(MessageProducer.class.getName());
        
        // Succeeds only when every required collaborator was found; editJobContext is not in this
        // check and may still be null when start passes it on.
        return
            externalJobControl != null
            && globalControlServiceFacade != null
            && jobQueue != null
            && jobManagerFacade != null
            && machine != null
            && productionManager != null
            && jobPreparationManagerChange != null
            && productionJobGoodAndSaveSetter != null
            && productionJobContext != null
            && jobContextFactory != null
            && messageProducer != null
            && taskCallerReader != null
            && jobPreparationManagerListen != null
            ;
    }

    @Override
    public boolean isStarted() {
        return isStarted;
    }

    @Override
    public void start() {
        messageBuilder = new MessageBuilder();
        
        // The error handler is started before the configuration is applied, so driver error events
        // raised from this point on reach the message producer.
        errorEventHandler.setParameter(messageProducer, messageBuilder, externalJobControl.getErrorEventListenable());
        errorEventHandler.start();
        
        jobFacadeChangedListener.setParameter(jobPreparationManagerListen);
        
        // The configuration takes the profibus adapter address followed by five timeouts in
        // milliseconds, in the order the constructor declares them.
        ExternalJobControlConfiguration externalJobControlConfiguration = new ExternalJobControlConfiguration(
            globalControlServiceFacade.getExternalJobControlProfibusAdapterAddress()
            , globalControlServiceFacade.getExternalJobControlJobCommandConfigureTimeoutMs()
            , globalControlServiceFacade.getExternalJobControlJobCommandResetTimeoutMs()
            , globalControlServiceFacade.getExternalJobControlLoadeLoadingStateTimeoutMs()
            , globalControlServiceFacade.getExternalJobControlProcessResultWriterTimeoutMs()
            , globalControlServiceFacade.getExternalJobControlTraversebarCommandTimeoutMs()
        );
        // Applied before any command objects are fetched from the driver below.
        externalJobControl.setConfiguration(externalJobControlConfiguration);
        
        processCommandConfigureImpl.setParameter(externalJobControl.getJobCommands().getJobCommandConfigure(), messageBuilder, messageProducer);
        
        traversebars = TraversebarsFactory.createTraversebars(externalJobControl.getTraversebarCommands());
        
        // The address is reduced to a flag: address 0 gives false, any other address, such as 5,
        // gives true.
        hmiExternalJobControlImpl.setParameter(
                globalControlServiceFacade.getExternalJobControlProfibusAdapterAddress() != 0
                , processCommandConfigureImpl
                , traversebars);
        
        
        
        // One production handler and one preparation handler are shared by the produce and save
        // delegators, so both route jobs into the same job queue and preparation manager.
        JobIntoProductionHandler jobIntoProductionHandler = new JobIntoProductionHandler(jobQueue);
        JobIntoPreparationHandler jobIntoPreparationHandler = new JobIntoPreparationHandler(jobPreparationManagerChange);
        produceJobDelegator.setParameter(jobManagerFacade, jobContextFactory, messageProducer, messageBuilder, jobIntoProductionHandler, jobIntoPreparationHandler);
        saveJobDelegator.setParameter(jobManagerFacade, productionManager, productionJobGoodAndSaveSetter, productionJobContext, messageProducer, messageBuilder, jobIntoProductionHandler, jobIntoPreparationHandler);
        updateJobDelegator.setParameter(productionManager, jobContextFactory, productionJobContext, editJobContext, messageProducer, messageBuilder);
        // Configured only after all three delegators have their parameters, because
        // processListenerImpl was built around them and is started right away.
        processListenerImpl.setParameter(externalJobControl, taskCallerReader.getTaskCallerListenable(), jobFacadeChangedListener.getPreparationJobChangedListenable());
        processListenerImpl.start();
        
        // Combines machine state, transition phase and production state into the loading state
        // written through the driver's loading-state command.
        jobLoadingListener.setParameter(machine, productionManager.getTransitionPhaseListenable(), productionManager.getProductionStateListenable(), externalJobControl.getLoadingStateCommand(), messageBuilder, messageProducer);
        jobLoadingListener.start();
        
        creaserSetDistanceCorrectioner.setParameter(machine, productionJobContext, messageProducer, messageBuilder, globalControlServiceFacade.getExternalJobControlProfibusAdapterAddress() != 0
            );
        creaserSetDistanceCorrectioner.start();
        
        // Set only after every helper has started; an exception in any step above leaves the
        // plug-in reported as not started.
        isStarted = true;
    }

    @Override
    public boolean canShutdown() {
        return isStarted();
    }

    @Override
    public void shutdown() {
        // Skips teardown when not started, which also covers a repeated shutdown or a shutdown
        // before start, when the helpers have no collaborators yet.
        if (isStarted()) {
            // The error handler is stopped after the other helpers, so errors raised while they
            // stop can still be reported, and the driver configuration is cleared only after all
            // listeners are detached.
            creaserSetDistanceCorrectioner.shutdown();
            processListenerImpl.shutdown();
            jobLoadingListener.shutdown();
            errorEventHandler.shutdown();
            externalJobControl.setConfiguration(null);
            isStarted = false;
        }
    }
}
