package de.melvelor.register.jobautoload;

import de.melvelor.framework.message.api.Message;
import de.melvelor.framework.message.api.MessageType;
import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepository;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.jobprepare.JobPreparationManagerChange;
import de.melvelor.register.jobvalidation.IJobValidationTestResult;
import de.melvelor.register.jobvalidation.TestJobFacadeValidator;
import de.melvelor.register.persistence.applicationstate.ApplicationStateParameter;
import de.melvelor.register.production.JobQueue;
import de.melvelor.register.production.JobQueueParameter;
import de.melvelor.register.production.JobQueueResult;
import de.melvelor.register.production.ProductionJob;
import de.melvelor.register.production.ProductionManager;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * Implementation for autoloading jobs:
 * When automatical loading of a job is set to true, this class tries to reload
 * the job, that was running when the application was terminated.
 * If no such job was used, it tries to boot the default autoload job.
 * Check is necessary, because initialization procedure is complex and can 
 * throw validation failures.
 * 
 * Processing order:
 * - try to load last production job
 * - if job not available, try to load default autoload job
 */
class JobAutoloadImpl {
	
	/**
	 * Logger.
	 */
	private static final Logger logger = Logger.getLogger(JobAutoloadImpl.class);

	/**
	 * Retrieves messages from production manager.
	 */
	private ProductionManager productionManager;

	/**
	 * Insert a job into the queue for retrieving a success confirmation.
	 */
	private JobQueue jobQueue;
	
	/**
	 * Adds jobs into preparation.
	 */
	private JobPreparationManagerChange preparationManager; 
	
	/**
	 * Retrieves the job list or the job memory repository.
	 */
	private JobRepositorys jobManagerFacade;
	
	/**
	 * Retrieves the default job autoload id.
	 */
	private IGlobalControlServiceFacade globalControlServiceFacade;
	
	/**
	 * Retrieves the last production job and machine state.
	 */
	private ApplicationStateParameter applicationStateParameter; 
	
	/**
	 * Produces messages.
	 */
	private MessageProducer messageProducer;
	
	/**
	 * Retrieved from the application state parameter.
	 */
	private Integer lastProductionJobId;
	
	/**
	 * Retrieved from the application state parameter.
	 * Determines on which job list the job source is.
	 */
	private JobRepositorys.JobRepositorySource lastProductionJobRepositorySource;
	
	/**
	 * Id of the automatically loaded default job.
	 */
	private Integer defaultJobAutoloadId;
	
	/**
	 * Flag, that the processing was done.
	 * It happens only once.
	 */
	private boolean done;
	
	/**
	 * Lock for synchronization.
	 */
	private final Object monitor;
	
	/**
	 * Just sets the monitor.
	 */
	JobAutoloadImpl() {
		// Single lock shared by setComponents, start, the production listener and removeListeners,
		// so the listener never sees half-set components or read values.
		monitor = new Object();
	}
	
	/**
	 * Receives the necessary components.
	 * 
	 * @param newProductionManager		the production manager
	 * @param newJobQueue				the job queue
	 * @param newPreparationManager		the preparation job manager
	 * @param newJobManagerFacade		the job manager facade
	 * @param newGlobalControlServiceFacade 
	 * 									the global control service facade
	 * @param newApplicationStateParameter
	 * 									the application state parameter
	 * @param newMessageProducer		the message producer
	 */
	void setComponents(final ProductionManager newProductionManager, final JobQueue newJobQueue, final JobPreparationManagerChange newPreparationManager, final JobRepositorys newJobManagerFacade, final ApplicationStateParameter newApplicationStateParameter, final IGlobalControlServiceFacade newGlobalControlServiceFacade, final MessageProducer newMessageProducer) {
		// Held so that start and the listener see all seven components together once this returns.
		synchronized(monitor) {
			// external
			productionManager = newProductionManager;
			jobQueue = newJobQueue;
			preparationManager = newPreparationManager;
			jobManagerFacade = newJobManagerFacade;
			applicationStateParameter = newApplicationStateParameter;
			globalControlServiceFacade = newGlobalControlServiceFacade;
			messageProducer = newMessageProducer;
		}
	}

	/**
	 * Maps the persisted job source to a repository source. Null gives null, and an unknown value
	 * is logged and also gives null, so callers must handle a null result.
	 */
	private JobRepositorys.JobRepositorySource convertFromJobSourceSource(ApplicationStateParameter.JobSource jobSource) {
		final JobRepositorys.JobRepositorySource jobRepositorySource;
		if (jobSource == null) {
			jobRepositorySource = null;
		} else if (jobSource.equals(ApplicationStateParameter.JobSource.JOB_LIST)) {
			jobRepositorySource = JobRepositorys.JobRepositorySource.JOB_LIST;
		} else if (jobSource.equals(ApplicationStateParameter.JobSource.JOB_MEMORY)) {
			jobRepositorySource = JobRepositorys.JobRepositorySource.JOB_MEMORY;
		} else {
			logger.error("Unknown JobSource " + jobSource.toString());
			jobRepositorySource = null;
		}
		return jobRepositorySource;
	}
	
	/**
	 * Starts the analyzing process.
	 */
	void start() {
		// The persisted values are read once, here. Changes made after start are not seen by the
		// listener.
		synchronized(monitor) {
			// values
			lastProductionJobRepositorySource = convertFromJobSourceSource(applicationStateParameter.getLastProductionJobSource());
			lastProductionJobId = applicationStateParameter.getLastProductionJobId();
			// May be null when no default job is configured.
			defaultJobAutoloadId = globalControlServiceFacade.getDefaultAutoloadJobIdListenable().readAdmitNullValue();
			
			// set task
			productionManager.getProducibleListenable().addListener(productionManagerListener);
		}
	}
	
	/**
	 * Listens to the production manager, if the production is possible.
	 * If the production is possible, it starts the initialization.
	 */
	private final Listenable.Listener<ProductionManager.Producible> productionManagerListener = new Listenable.Listener<ProductionManager.Producible>() {

		@Override
		public void changed(final ProductionManager.Producible producible) {
			synchronized(monitor) {
				// if feature is disabled ore autoloading already done, do nothing:
				if (!globalControlServiceFacade.isJobAutoload() || done) {
					return;
				}
				
				logger.debug("evaluate autoloading job, isAbleToProduce=" + producible.isAbleToProduce() + ", isAbleToStopProduction=" + producible.isAbleToStopProduction());
				
				// determines, if the production is started and tries to
				// boot a job:
				if (producible.isAbleToProduce()) {
					// indicate, that autoloading is done
					done = true;
					// removeListeners takes the same monitor again. This works because Java
					// monitors are reentrant.
					removeListeners();
					
					JobFacade job = null;
					try {
						// The last production job takes priority. The default job is used only
						// when no last job id was persisted.
						if (lastProductionJobId != null) {
							final JobRepository jobMemoryRepository;
							// If the source could not be mapped, the exception raised here ends in
							// the catch below as a warning message.
							if (lastProductionJobRepositorySource.equals(JobRepositorys.JobRepositorySource.JOB_LIST)) {
								jobMemoryRepository = jobManagerFacade.getJobListRepository();
							} else if (lastProductionJobRepositorySource.equals(JobRepositorys.JobRepositorySource.JOB_MEMORY)) {
								jobMemoryRepository = jobManagerFacade.getJobMemoryRepository();
							} else {
								throw new Exception("Couldn't determine job repository.");								
							}
							
							logger.debug("- try to produce job with id " + lastProductionJobId + " from " + lastProductionJobRepositorySource);
							// Assigned before produce, so the catch can name the job when
							// production fails.
							job = jobMemoryRepository.getFromJobModel(lastProductionJobId);
							// 1. Strategy start from last machine state:
							final ApplicationStateParameter.ApplicationMachineState persistenceMachineState = applicationStateParameter.getLastApplicationMachineState();
							produce(job, persistenceMachineState);
						}
						else if (defaultJobAutoloadId != null && defaultJobAutoloadId != 0) {
							logger.debug("- try to produce default job with id " + defaultJobAutoloadId);
							// 2. Strategy start default job:
							final JobRepository jobMemoryRepository = jobManagerFacade.getJobMemoryRepository();
							job = jobMemoryRepository.getFromJobModel(defaultJobAutoloadId);
							// Start at the beginning:
							produce(job, ApplicationStateParameter.ApplicationMachineState.CONFIGURED);
						}
					} catch (Exception exception) {
						// Empty when the lookup itself failed, so the message still gets its one
						// argument.
						final String jobname;
						if (job != null) {
							jobname = job.getJob().getName();
						} else {
							jobname = "";
						}
						logger.error("Couln't produce job:" + jobname, exception);
						
						final Message message = new Message(MessageType.WARNING, false, "melvelor.register.jobautoload.error.onload", new String[] {jobname});
						messageProducer.addMessage(message);
					}
				}
			}
		}
	};
	
	/**
	 * Synchronized because it is called both from inside the listener and from shutdown.
	 */
	private void removeListeners() {
		synchronized(monitor) {
			productionManager.getProducibleListenable().removeListener(productionManagerListener);
		}
	}
	
	/**
	 * Inserts the job into the preparation.
	 * 
	 * @param jobToBeProduced				job to be produced
	 * @param persistenceMachineState		determines from which position 
	 * 										the job should be startet.
	 * @throws Exception					if the job is not valid or couldn't be produced.
	 */
	private void produce(final JobFacade jobToBeProduced, final ApplicationStateParameter.ApplicationMachineState persistenceMachineState) throws Exception {
		// if persistence machine state:
		if (persistenceMachineState == null 
				|| persistenceMachineState.equals(ApplicationStateParameter.ApplicationMachineState.NOT_CONFIGURED) 
				|| persistenceMachineState.equals(ApplicationStateParameter.ApplicationMachineState.UNKNOWN)
				|| persistenceMachineState.equals(ApplicationStateParameter.ApplicationMachineState.FINISHED)) {
			// Returns without an exception, so no warning message is produced for these states.
			logger.debug("Couldn't produce job, persistenceMachineState:" + persistenceMachineState);
			return;
		}
		
		// validate job:
		final IJobValidationTestResult result = TestJobFacadeValidator.validateJob(jobToBeProduced);
		
		// if valid, let it run:
		if (result.isTestOK()) {
			// create request
			final ProductionJob productionJob = new ProductionJob(jobToBeProduced, persistenceMachineState);
			// The job queue result future is awaited below while the monitor is still held.
			final JobQueueParameter jobQueueParameter = new JobQueueParameter(productionJob, JobQueueParameter.JobQueueStrategy.DO_NOT_FINISH_PRODUCTION);
			
			// send to queue
			final Future<JobQueueResult> jobQueueResultFuture = jobQueue.addJob(jobQueueParameter);
			// Waits at most 60 s. A timeout or an execution failure propagates to the listener's
			// catch.
			final JobQueueResult jobQueueResult = jobQueueResultFuture.get(60000, TimeUnit.MILLISECONDS);
			 
			// when result:
			switch (jobQueueResult.getProductionResult()) {
			case STARTED:
			case JOB_IN_PRODUCTION:
				// put into preparation
				try {
					// A preparation failure is reported on its own and does not undo the queued
					// production.
					preparationManager.prepare(jobToBeProduced);
				} catch (Exception preparationException) {
					logger.error("Couln't set job into preparation:" + jobToBeProduced.getJob().getName(), preparationException);
					
					final Message message = new Message(MessageType.WARNING, true, "melvelor.register.jobautoload.error.onloadintopreparation", new String[] {jobToBeProduced.getJob().getName()});
					messageProducer.addMessage(message);
				}
				break;

			// Result values not listed here fall through without an exception.
			case UNPRODUCIBLE:
				throw new Exception("Autoload job was unproducible.");

			case EXCEPTION:
				throw new Exception("Autoload job was unproducible.", jobQueueResult.getException());
			}
		}
		else {
			throw new Exception("Autoload job is not valid.");
		}
	}
	
	/**
	 * Shuts down the component.
	 */
	void shutdown() {
		// Only removes the listener. The done flag stays as it is.
		removeListeners();
	}
}
