/*
 * Restores production after startup: once the production manager reports that it can produce, the
 * job last in production, or else a configured default job, is loaded, validated, put into the job
 * queue and then into preparation. setComponents injects the collaborators. start reads the
 * persisted job id, repository source and default id once and registers the listener. The listener
 * sets done and unregisters itself on the first notification in which producing is possible. Load
 * failures are logged and reported as warning messages instead of propagating.
 */
package de.melvelor.register.jobautoload;

import static de.melvelor.register.production.JobQueueParameter.JobQueueStrategy.DO_NOT_FINISH_PRODUCTION;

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
import de.melvelor.register.jobvalidation.TestSuiteValidation;
import de.melvelor.register.persistence.parameter.ApplicationStateParameter;
import de.melvelor.register.persistence.parameter.ApplicationStateParameter.ApplicationMachineState;
import de.melvelor.register.production.JobQueue;
import de.melvelor.register.production.JobQueueParameter;
import de.melvelor.register.production.JobQueueResult;
import de.melvelor.register.production.ProductionJob;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.register.production.ProductionManager.Producible;

import java.util.concurrent.Future;

import org.apache.log4j.Logger;

class JobAutoloadImpl {
    private static final Logger logger = Logger.getLogger(JobAutoloadImpl.class);

    private ProductionManager productionManager;
    private JobQueue jobQueue;
    private JobPreparationManagerChange preparationManager;
    private JobRepositorys jobManagerFacade;
    private IGlobalControlServiceFacade globalControlServiceFacade;
    private ApplicationStateParameter applicationStateParameter;
    private MessageProducer messageProducer;
    /**
     * Id of the job that was in production when the application last ran. It is read once in
     * start, so later changes to the parameter are not seen.
     */
    private Integer lastProductionJobId;
    /**
     * Repository the persisted job came from. The listener uses it to choose between the job list
     * and the job memory.
     */
    private JobRepositorySource lastProductionJobRepositorySource;
    /**
     * Default autoload job id from global control. The listener treats null or 0 as no default
     * job.
     */
    private Integer defaultJobAutoloadId;
    /**
     * Set on the first notification in which producing is possible. Together with removing the
     * listener, it stops later notifications from loading again.
     */
    private boolean done;

    /**
     * Must be called before start, because start and the listener dereference all of these without
     * null checks.
     */
    void setComponents(ProductionManager pm,
                              JobQueue queue,
                              JobPreparationManagerChange prepMgr,
                              JobRepositorys jobManagerFacade,
                              ApplicationStateParameter asp,
                              IGlobalControlServiceFacade globalControlServiceFacade,
                              MessageProducer messageProducer) {
        this.productionManager = pm;
        this.jobQueue = queue;
        this.preparationManager = prepMgr;
        this.jobManagerFacade = jobManagerFacade;
        this.applicationStateParameter = asp;
        this.globalControlServiceFacade = globalControlServiceFacade;
        this.messageProducer = messageProducer;
    }

    void start() {
        lastProductionJobRepositorySource = applicationStateParameter.getLastProductionJobRepository();
        lastProductionJobId = applicationStateParameter.getLastProductionJobId();
        defaultJobAutoloadId = (Integer) globalControlServiceFacade.getDefaultAutoloadJobIdListenable().readAdmitNullValue();

        // Registered last, so the persisted values are in place before any notification can
        // arrive.
        productionManager.getProducibleListenable().addListener(productionManagerListener);
    }

    private void removeListeners() {
        productionManager.getProducibleListenable().removeListener(productionManagerListener);
    }

    private final Listener<Producible> productionManagerListener = new Listener<Producible>() {
        @Override
        public void changed(Producible p) {
            // Autoload is checked on each notification, so while it is disabled the listener stays
            // registered and ignores every change.
            if (globalControlServiceFacade.isJobAutoload()) {
                if (!done) {
                    logger.debug("evaluate autoloading job, isAbleToProduce=" + p.isAbleToProduce() + ", isAbleToStopProduction=" + p.isAbleToStopProduction());

                    synchronized (JobAutoloadImpl.this) {
                        // A notification in which producing is not yet possible leaves done false
                        // and the listener registered, so the next change is evaluated again.
                        if (p.isAbleToProduce()) {
                            // Marked and unregistered before loading, so even a failed load is not
                            // retried on later notifications.
                            done = true;
                            removeListeners();

                            JobFacade job = null;
                            try {
                                // A persisted last job takes precedence over the default job. With
                                // neither, nothing is loaded and no message is sent.
                                if (lastProductionJobId != null) {
                                    JobRepository jobRepository;

                                    if (lastProductionJobRepositorySource.equals(JobRepositorySource.JOB_LIST)) {
                                        jobRepository = jobManagerFacade.getJobListRepository();
                                    } else if (lastProductionJobRepositorySource.equals(JobRepositorySource.JOB_MEMORY)) {
                                        jobRepository = jobManagerFacade.getJobMemoryRepository();
                                    } else {
                                        // A source other than JOB_LIST or JOB_MEMORY ends in the
                                        // catch below as a warning. A null source does too,
                                        // because its equals call throws.
                                        throw new Exception("Couldn't determine job repository.");
                                    }

                                    logger.debug("- try to produce job with id " + lastProductionJobId + " from " + lastProductionJobRepositorySource);

                                    job = jobRepository.getFromJobModel(lastProductionJobId);
                                    // The last job is restored in the machine state it was
                                    // persisted in, and produce checks that state before queuing.
                                    ApplicationMachineState persistenceMachineState = applicationStateParameter.getLastApplicationMachineState();

                                    produce(job, persistenceMachineState);
                                } else if (defaultJobAutoloadId != null && defaultJobAutoloadId != 0) {
                                    logger.debug("- try to produce default job with id " + defaultJobAutoloadId);
                                    job = jobManagerFacade.getJobMemoryRepository().getFromJobModel(defaultJobAutoloadId);
                                    // The default job is always taken from the job memory
                                    // repository and starts in CONFIGURED, which passes the state
                                    // check in produce.
                                    produce(job, ApplicationMachineState.CONFIGURED);
                                }
                            } catch (Exception e) {
                                // job is still null when the failure came before or during the
                                // repository lookup, so the message then carries no job name.
                                String jobname = (job != null) ? job.getJob().getName() : "";
                                logger.error("Couln't produce job:" + jobname, e);

                                Message message = new Message(MessageType.WARNING, false,
                                        "melvelor.register.jobautoload.error.onload",
                                        new String[]{jobname});
                                messageProducer.addMessage(message);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Queues jobToBeProduced in the given state and, once the queue reports it started or already
     * in production, hands it to the preparation manager. For a null, NOT_CONFIGURED, UNKNOWN or
     * FINISHED state it returns without doing anything. Validation failures and unproducible or
     * exception results are thrown for the listener to report.
     */
    private void produce(JobFacade jobToBeProduced, ApplicationMachineState persistenceMachineState) throws Exception {
        if (persistenceMachineState != null && !persistenceMachineState.equals(ApplicationMachineState.NOT_CONFIGURED) && !persistenceMachineState.equals(ApplicationMachineState.UNKNOWN) && !persistenceMachineState.equals(ApplicationMachineState.FINISHED)) {
            IJobValidationTestResult result = TestSuiteValidation.validateJob(jobToBeProduced);
            if (result.isTestOK()) {
                ProductionJob productionJob = new ProductionJob(jobToBeProduced, persistenceMachineState);
                JobQueueParameter jobQueueParameter = new JobQueueParameter(productionJob,
                        DO_NOT_FINISH_PRODUCTION);

                Future<JobQueueResult> jobQueueResultFuture = jobQueue.addJob(jobQueueParameter);
                // Blocks the listener thread, while it still holds the lock on this object, until
                // the queue has processed the job.
                JobQueueResult jobQueueResult = jobQueueResultFuture.get();

                // Results not listed here leave the method without preparing and without throwing.
                switch (jobQueueResult.getProductionResult()) {
                    case STARTED:
                    case JOB_IN_PRODUCTION:
                        // A preparation failure is reported here and not thrown, so a job already
                        // in production is not also reported as failing to load.
                        try {
                            preparationManager.prepare(jobToBeProduced);
                        } catch (Exception e) {
                            logger.error("Couln't set job into preparation:" + jobToBeProduced.getJob().getName(), e);

                            Message message = new Message(MessageType.WARNING, true,
                                    "melvelor.register.jobautoload.error.onloadintopreparation",
                                    new String[]{jobToBeProduced.getJob().getName()});
                            messageProducer.addMessage(message);
                        }
                        break;
                    case UNPRODUCIBLE:
                        throw new Exception("Autoload job was unproducible.");
                    case EXCEPTION:
                        throw new Exception("Autoload job was unproducible.", jobQueueResult.getException());
                }
            } else {
                throw new Exception("Autoload job is not valid.");
            }
        }
    }

    /**
     * Unregisters the listener in case no notification has yet triggered autoload.
     */
    void shutdown() {
        removeListeners();
    }
}
