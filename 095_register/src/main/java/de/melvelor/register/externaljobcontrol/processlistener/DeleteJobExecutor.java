/*
 * Handles an external request to delete a job by name from the in-memory job repository. The
 * request is refused when the job is the one being prepared or the one in production. deleteJob
 * posts an informational message, then checks, in this order, that the job exists, the preparation
 * state, the production state, and finally whether the repository's remove command allows removal.
 * Each refusal posts an error message and returns FAILED, a missing job returns NO_SUCH_JOB, and
 * any throwable becomes INTERNAL_ERROR. setParameter must run before deleteJob, because every
 * collaborator is read from the fields it fills.
 */
package de.melvelor.register.externaljobcontrol.processlistener;

import de.melvelor.framework.message.api.Message;
import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.register.driver.externaljobcontrol.api.ProcessCommandsListener;
import de.melvelor.register.driver.externaljobcontrol.api.ProcessCommandsListener.ProcessCommandResult;
import de.melvelor.register.externaljobcontrol.errorhandling.MessageBuilder;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepository;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.api.commands.RemoveJobCommand;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen.JobPreparationState;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen.JobPreparationStatePrepare;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.register.production.ProductionManager.ProductionState;
import de.melvelor.register.production.ProductionManager.ProductionStateStarted;

import org.apache.log4j.Logger;

/**
 * Delete jobs from the memory repository.
 */
public class DeleteJobExecutor {
	/**
	 * Logger.
	 */
	private static final Logger logger = Logger.getLogger(DeleteJobExecutor.class.getPackage().getName());
	
	/**
	 * These stay null until setParameter runs; deleteJob and both private lookups use them without
	 * null checks.
	 */
	private JobRepositorys jobRepositories;
	private MessageProducer messageProducer;
	private MessageBuilder messageBuilder;
	private JobPreparationManagerListen jobPreparationListenable;
	private ProductionManager productionManager;
	
	/**
	 * 
	 * @return job in preparation, or null if none is prepared.
	 */
	private JobFacade getPreparationJob() {
		// If the state read here is null, instanceof is false, so a missing state gives the same
		// null result as any state other than preparing.
		JobPreparationState jobPreparationState = this.jobPreparationListenable.getPrepareStateListenable().readAdmitNullValue();
		
		JobFacade jobFacade;
		if(jobPreparationState instanceof JobPreparationStatePrepare) {
			jobFacade = ((JobPreparationStatePrepare)jobPreparationState).getPrepareJob();
		}
		else {
			jobFacade = null;
		}
		
		return jobFacade;
	}
	
	/**
	 * 
	 * @return job in production, or null if production is not started.
	 */
	private JobFacade getProductionJob() {
		// Same pattern as getPreparationJob: a null or non-started production state yields null.
		ProductionState productionState = this.productionManager.getProductionStateListenable().readAdmitNullValue();
		
		JobFacade jobFacade;
		if(productionState instanceof ProductionStateStarted) {
			jobFacade = ((ProductionStateStarted)productionState).getProductionJob();
		}
		else {
			jobFacade = null;
		}
		
		return jobFacade;
	}
	

	/**
	 * 
	 * @param jobName for delete job.
	 * @return delete status.
	 */
	public ProcessCommandResult deleteJob(String jobName) {
		// The request message is posted before any check, so it appears even for jobs that do not
		// exist or cannot be deleted.
		Message message = this.messageBuilder.buildMessageDeleteJob(jobName);
		this.messageProducer.addMessage(message);
		
		ProcessCommandsListener.ProcessCommandResult result;
		
		try {
			JobRepository memoryRepository = this.jobRepositories.getJobMemoryRepository();

			// The checks below compare jobs by name only. Any job whose name matches the prepared
			// or produced job is protected, whichever object it is.
			if(memoryRepository.exists(jobName)) {
				JobFacade preparationJob = this.getPreparationJob();
				// The null check comes first: with nothing in preparation the name comparison is
				// skipped and the production check runs next.
				if((preparationJob != null) && (preparationJob.getJob().getName().equals(jobName))) {
					logger.debug("Job is in preparation: " + jobName);
					message = this.messageBuilder.buildErrorMessageDeletingJob("melvelor.register.drivers.externaljobcontrol.process.deletejob.inpreparation.exceptionmessage", jobName);
					this.messageProducer.addMessage(message);
					result = ProcessCommandResult.FAILED;
				}
				else {
					JobFacade productionJob = this.getProductionJob();
					if((productionJob != null) && (productionJob.getJob().getName().equals(jobName))) {
						logger.debug("Job is in production: " + jobName);
						message = this.messageBuilder.buildErrorMessageDeletingJob("melvelor.register.drivers.externaljobcontrol.process.deletejob.inproduction.exceptionmessage", jobName);
						this.messageProducer.addMessage(message);
						result = ProcessCommandResult.FAILED;
					}
					else {
						
						RemoveJobCommand removeJobCommand = memoryRepository.getJobRepositoryCommands().getRemoveJobCommand();
						JobFacade jobFacade = memoryRepository.get(jobName);
						// The remove command makes the last decision. A refusal here is reported
						// with the autoload message key, the reason the log gives for it.
						if(removeJobCommand.isAbleToRemoveJob(jobFacade)) {
							removeJobCommand.removeJob(jobFacade);
							result = ProcessCommandResult.SUCCESS;
						}
						else { // autoload
							logger.debug("Job is in use (may be set for autoload): " + jobName);
							message = this.messageBuilder.buildErrorMessageDeletingJob("melvelor.register.drivers.externaljobcontrol.process.deletejob.setasautoload.exceptionmessage", jobName);
							this.messageProducer.addMessage(message);
							result = ProcessCommandResult.FAILED;
						}
					}
				}
			}
			else {
				logger.debug("Job does not exist in memory repository." + jobName);	
				result = ProcessCommandResult.NO_SUCH_JOB;
			}

			
		} catch (Throwable t) {
			// Catching Throwable means a failure in any repository, state or message call still
			// returns a result to the caller instead of propagating.
			logger.error("Internal error.", t);
			result = ProcessCommandResult.INTERNAL_ERROR;
		}

		return result;
	}

	/**
	 * Set parameter.
	 * @param newJobManagerFacade
	 * @param newMessageProducer
	 * @param newMessageBuilder
	 * @param newJobPreparationListenable
	 * @param newProductionManager
	 */
	public void setParameter(JobRepositorys newJobManagerFacade, MessageProducer newMessageProducer, 
			MessageBuilder newMessageBuilder, JobPreparationManagerListen newJobPreparationListenable,
			ProductionManager newProductionManager) {
		this.jobRepositories = newJobManagerFacade;
		this.messageProducer = newMessageProducer;
		this.messageBuilder = newMessageBuilder;
		this.jobPreparationListenable = newJobPreparationListenable;
		this.productionManager = newProductionManager;
	}
}
