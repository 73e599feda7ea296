/*
 * Loads one job into production automatically after startup, once the production manager reports
 * that it can produce. setComponents must run before start, because start and the listener
 * dereference the stored collaborators. start reads the persisted last production job id and
 * source and the configured default autoload job id, then registers a listener on the producible
 * state. On the first change where production is possible and autoload is enabled, the listener
 * unregisters itself and loads the last production job from its repository, or else the default
 * job from the job memory repository. produce validates and queues the job, waits for the queue
 * result and hands started jobs to the preparation manager; failures become warning messages.
 */
package de.melvelor.register.jobautoload;

import de.melvelor.framework.message.api.Message;
import de.melvelor.framework.message.api.MessageType;
import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepository;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.api.JobRepositorys.JobRepositorySource;
import de.melvelor.register.job.jobprepare.JobPreparationManagerChange;
import de.melvelor.register.jobvalidation.IJobValidationTestResult;
import de.melvelor.register.jobvalidation.TestJobFacadeValidator;
import de.melvelor.register.persistence.application.ApplicationPersistencyManager;
import de.melvelor.register.persistence.application.ApplicationSettingsDelegate;
import de.melvelor.register.persistence.application.ApplicationSettingsDelegate.ApplicationMachineState;
import de.melvelor.register.persistence.application.ApplicationSettingsDelegate.JobSource;
import de.melvelor.register.production.JobQueue;
import de.melvelor.register.production.JobQueueParameter;
import de.melvelor.register.production.JobQueueResult;
import de.melvelor.register.production.ProductionJob;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.register.production.ProductionManager.Producible;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * Implementation of the job autoload.
 */
class JobAutoloadImpl {
    /** Definition of the log facility. */
    private static final Logger logger = Logger.getLogger(JobAutoloadImpl.class);
    // ------------------------------------
    // internal values
    // ------------------------------------
    /** Reference to the {@link ProductionManager}. */
    private ProductionManager productionManager;
    /** Reference to the {@link JobQueue}. */
    private JobQueue jobQueue;
    /** Reference to the {@link JobPreparationManagerChange}. */
    private JobPreparationManagerChange preparationManager;
    /** Reference to the {@link JobRepositorys}. */
    private JobRepositorys jobManagerFacade;
    /** Reference to the {@link IGlobalControlServiceFacade}. */
    private IGlobalControlServiceFacade globalControlServiceFacade;
    /** Reference to the {@link ApplicationSettingsDelegate}. */
    private ApplicationSettingsDelegate applicationSettingsDelegate;
    /** Reference to the {@link MessageProducer}. */
    private MessageProducer messageProducer;
    /** The id of the last production job. */
    private Integer lastProductionJobId;
    /** The source job repository of the last production job. */
    private JobRepositorySource lastProductionJobRepositorySource;
    /** The id of the default autoload job. */
    private Integer defaultJobAutoloadId;
    /** Execution flag to allow only a single job autoload. */
    private boolean done;
    /** Shared monitor object. */
    private final Object monitor = new Object();
    // ------------------------------------
    // listener
    // ------------------------------------
    /** Listener for changes in the {@link ProductionManager}.
     * If the production manager is able to produce, the startup is assumed to be
     * finished. In this case a job is autoloaded once.
     */
    private final Listener<Producible> productionManagerListener = new Listener<ProductionManager.Producible>() {
        // Runs on every producible change until a job was attempted; nothing happens while
        // production is not yet possible.
        @Override
        public void changed(Producible producible) {
            // The whole evaluation, including produce and its wait for the queue result, runs
            // under the monitor, so it cannot interleave with setComponents, start or
            // removeListeners.
            synchronized (monitor) {
                // With autoload switched off the listener stays registered, so each later change
                // checks the setting again.
                if (!globalControlServiceFacade.isJobAutoload() || done) {
                    return;
                }
                logger.debug("evaluate autoloading job, isAbleToProduce=" + producible.isAbleToProduce()
                        + ", isAbleToStopProduction=" + producible.isAbleToStopProduction());
                if (producible.isAbleToProduce()) {
                    // The flag is set and the listener removed before any attempt, so a failed
                    // load is never retried on a later change.
                    done = true;
                    // removeListeners locks the same monitor again, which does not block because
                    // Java monitors are reentrant.
                    removeListeners();
                    JobFacade job = null;
                    try {
                        // The persisted last production job takes precedence; the default job is
                        // only used when no last job id was stored.
                        if (lastProductionJobId != null) {
                            JobRepository jobListRepository;
                            // A null source, which convertFromJobSourceSource yields for a missing
                            // or unknown JobSource, makes this equals call throw, and the catch
                            // below turns that into the same warning message.
                            if (lastProductionJobRepositorySource.equals(JobRepositorySource.JOB_LIST)) {
                                jobListRepository = jobManagerFacade.getJobListRepository();
                            } else if (lastProductionJobRepositorySource.equals(JobRepositorySource.JOB_MEMORY)) {
                                jobListRepository = jobManagerFacade.getJobMemoryRepository();
                            } else {
                                // Routed to the catch below, which logs it and publishes a
                                // warning.
                                throw new Exception("Couldn't determine job repository.");
                            }
                            logger.debug("- try to produce job with id " + lastProductionJobId
                                    + " from " + lastProductionJobRepositorySource);
                            job = jobListRepository.getFromJobModel(lastProductionJobId);
                            // The last job resumes in the persisted machine state, which produce
                            // uses to decide whether to produce at all.
                            ApplicationMachineState persistenceMachineState =
                                applicationSettingsDelegate.getLastApplicationMachineState();
                            produce(job, persistenceMachineState);
                        } else if (defaultJobAutoloadId != null && defaultJobAutoloadId != 0) {
                            logger.debug("- try to produce default job with id " + defaultJobAutoloadId);
                            job = jobManagerFacade.getJobMemoryRepository().getFromJobModel(defaultJobAutoloadId);
                            // The default job is always produced as CONFIGURED, which passes the
                            // state check in produce.
                            produce(job, ApplicationMachineState.CONFIGURED);
                        }
                    } catch (Exception e) {
                        // job is still null when the failure happened before the repository lookup
                        // returned, so the message then carries an empty name.
                        String jobname = (job != null) ? job.getJob().getName() : "";
                        logger.error("Couln't produce job:" + jobname, e);
                        Message message = new Message(MessageType.WARNING, false,
                                "melvelor.register.jobautoload.error.onload", new String[] {jobname});
                        messageProducer.addMessage(message);
                    }
                }
            }
        }
    };


    /**
     * Default constructor.
     */
    JobAutoloadImpl() {
    }

    /**
     * Must be called before start; only the settings delegate is kept from the persistency
     * manager.
     */
    void setComponents(ProductionManager newProductionManager, JobQueue newJobQueue,
            JobPreparationManagerChange newPreparationManager, JobRepositorys newJobManagerFacade,
            ApplicationPersistencyManager newApplicationPersistencyManager,
            IGlobalControlServiceFacade newGlobalControlServiceFacade, MessageProducer newMessageProducer) {
        synchronized (monitor) {
            this.productionManager = newProductionManager;
            this.jobQueue = newJobQueue;
            this.preparationManager = newPreparationManager;
            this.jobManagerFacade = newJobManagerFacade;
            this.applicationSettingsDelegate = newApplicationPersistencyManager.getApplicationSettingsDelegate();
            this.globalControlServiceFacade = newGlobalControlServiceFacade;
            this.messageProducer = newMessageProducer;
        }
    }

    /**
     * Maps the persisted JobSource onto the repository source; returns null for a null input and
     * also, after logging an error, for any unrecognised value.
     */
    private JobRepositorySource convertFromJobSourceSource(JobSource jobSource) {
        JobRepositorySource jobRepositorySource;
        if (jobSource == null) {
            jobRepositorySource = null;
        } else if (jobSource.equals(JobSource.JOB_LIST)) {
            jobRepositorySource = JobRepositorySource.JOB_LIST;
        } else if (jobSource.equals(JobSource.JOB_MEMORY)) {
            jobRepositorySource = JobRepositorySource.JOB_MEMORY;
        } else {
            logger.error("Unknown JobSource " + jobSource.toString());
            jobRepositorySource = null;
        }
        return jobRepositorySource;
    }

    /**
     * The persisted ids and the default id are read once here and stay fixed afterwards; the
     * listener is registered last, after all values it reads are set.
     */
    void start() {
        synchronized (monitor) {
            lastProductionJobRepositorySource =
                convertFromJobSourceSource(applicationSettingsDelegate.getLastProductionJobSource());
            lastProductionJobId = applicationSettingsDelegate.getLastProductionJobId();
            // May yield null, which the listener checks before using the default id.
            defaultJobAutoloadId = globalControlServiceFacade.getDefaultAutoloadJobIdListenable().readAdmitNullValue();
            productionManager.getProducibleListenable().addListener(productionManagerListener);
        }
    }

    /**
     * Remove all listeners.
     */
    private void removeListeners() {
        // Called from the listener and from shutdown; the done flag is not reset here.
        synchronized (monitor) {
            productionManager.getProducibleListenable().removeListener(productionManagerListener);
        }
    }

    /**
     * Produces only when the machine state is non-null and none of NOT_CONFIGURED, UNKNOWN or
     * FINISHED; for example a FINISHED state just logs at debug level and returns normally, so no
     * warning message appears.
     */
    private void produce(JobFacade jobToBeProduced, ApplicationMachineState persistenceMachineState)
                    throws Exception {
        boolean test1 = (persistenceMachineState == null);
        boolean test2 = false;
        boolean test3 = false;
        boolean test4 = false;
        if (persistenceMachineState != null) {
            test2 = persistenceMachineState.equals(ApplicationMachineState.NOT_CONFIGURED);
            test3 = persistenceMachineState.equals(ApplicationMachineState.UNKNOWN);
            test4 = persistenceMachineState.equals(ApplicationMachineState.FINISHED);
        }
        if (!test1 && !test2 && !test3 && !test4) {
            // Validation happens before queueing; an invalid job throws below and never reaches
            // the queue.
            IJobValidationTestResult result = TestJobFacadeValidator.validateJob(jobToBeProduced);
            if (result.isTestOK()) {
                ProductionJob productionJob = new ProductionJob(jobToBeProduced, persistenceMachineState);
                JobQueueParameter jobQueueParameter = new JobQueueParameter(productionJob,
                        JobQueueParameter.JobQueueStrategy.DO_NOT_FINISH_PRODUCTION);
                Future<JobQueueResult> jobQueueResultFuture = jobQueue.addJob(jobQueueParameter);
                // 1 * 60 * 1000 ms is 60000 ms, one minute; exceeding it throws a TimeoutException
                // that propagates to the listener's catch, while the monitor stays held during the
                // wait.
                JobQueueResult jobQueueResult = jobQueueResultFuture.get(1 * 60 * 1000, TimeUnit.MILLISECONDS);
                switch (jobQueueResult.getProductionResult()) {
                case STARTED:
                case JOB_IN_PRODUCTION:
                    // The job is in production, so it can be put into preparation.
                    try {
                        // A preparation failure is only logged and reported as its own warning; it
                        // does not propagate, so the job already accepted by the queue stays
                        // there.
                        preparationManager.prepare(jobToBeProduced);
                    } catch (Exception e) {
                        logger.error("Couln't set job into preparation:"
                                + jobToBeProduced.getJob().getName(), e);
                        Message message = new Message(MessageType.WARNING, true,
                                "melvelor.register.jobautoload.error.onloadintopreparation",
                                new String[] {jobToBeProduced.getJob().getName()});
                        messageProducer.addMessage(message);
                    }
                    break;
                case UNPRODUCIBLE:
                    throw new Exception("Autoload job was unproducible.");
                case EXCEPTION:
                    // The queue's exception is kept as the cause so the listener's error log shows
                    // it.
                    throw new Exception("Autoload job was unproducible.", jobQueueResult.getException());
                // Any other production result is accepted silently without preparation.
                default:
                    break;
                }
            } else {
                throw new Exception("Autoload job is not valid.");
            }
        } else {
            // Skipped states are only logged at debug level; the user gets no message.
            logger.debug("Couldn't produce job, persistenceMachineState:" + persistenceMachineState);
        }
    }

    /**
     * Shuts down this service by removing the listener.
     */
    void shutdown() {
        // Removing the listener stops any further autoload evaluation; fields and the done flag
        // keep their values.
        removeListeners();
    }
}
