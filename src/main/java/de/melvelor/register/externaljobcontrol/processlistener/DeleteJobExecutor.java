/*
 * Carries out an external delete-job command. It first posts a message announcing the command,
 * then looks the name up in the job memory repository. The delete is refused when the job is the
 * one currently in preparation, the one currently in production, or one the repository's remove
 * command declines; otherwise the job is removed. Each refusal posts an error message and returns
 * FAILED, an unknown name returns NO_SUCH_JOB, and any Throwable becomes INTERNAL_ERROR.
 * setParameter must run before deleteJob, because every collaborator is null until then.
 */
package de.melvelor.register.externaljobcontrol.processlistener;

import de.melvelor.framework.message.api.Message;
import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.register.driver.externaljobcontrol.api.ProcessCommandsListener;
import de.melvelor.register.externaljobcontrol.errorhandling.MessageBuilder;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepository;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.api.commands.RemoveJobCommand;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.production.ProductionManager;

import org.apache.log4j.Logger;

/**
 * Executes a delete job command<br>
 * 
 */
public class DeleteJobExecutor {

	private final static Logger logger = Logger.getLogger(DeleteJobExecutor.class.getPackage().getName());

	private JobRepositorys jobRepositories;
	private MessageProducer messageProducer;
	private MessageBuilder messageBuilder;
	private JobPreparationManagerListen jobPreparationListenable;
	private ProductionManager productionManager;

	/**
	 * Returns the job from preparation
	 * 
	 * @return Job from preparation
	 */
	private JobFacade getPreparationJob() {
		// readAdmitNullValue may return null; instanceof is false for null, so a missing state
		// yields a null job rather than an exception.
		JobPreparationManagerListen.JobPreparationState jobPreparationState = this.jobPreparationListenable
				.getPrepareStateListenable().readAdmitNullValue();
		JobFacade preparationJob;
		// Only the prepare state carries a job; every other state, including null, leaves no
		// preparation job to compare against.
		if (jobPreparationState instanceof JobPreparationManagerListen.JobPreparationStatePrepare) {
			JobPreparationManagerListen.JobPreparationStatePrepare jobPreparationStatePrepare = (JobPreparationManagerListen.JobPreparationStatePrepare) jobPreparationState;
			preparationJob = jobPreparationStatePrepare.getPrepareJob();
		} else {
			preparationJob = null;
		}
		return preparationJob;
	}

	/**
	 * Returns the job from production
	 * 
	 * @return Job from production
	 */
	private JobFacade getProductionJob() {
		ProductionManager.ProductionState productionState = this.productionManager
				.getProductionStateListenable().readAdmitNullValue();
		JobFacade preparationJob;
		// Only a started production state has a production job; any other state, or null, gives
		// null.
		if (productionState instanceof ProductionManager.ProductionStateStarted) {
			ProductionManager.ProductionStateStarted productionStateStared = (ProductionManager.ProductionStateStarted) productionState;
			preparationJob = productionStateStared.getProductionJob();
		} else {
			preparationJob = null;
		}
		return preparationJob;
	}

	/**
	 * Deletes the job from central job
	 * 
	 * @param jobName Job to delete
	 */
	public ProcessCommandsListener.ProcessCommandResult deleteJob(String jobName) {
		ProcessCommandsListener.ProcessCommandResult result;

		// The announcement is posted before any check, so it appears even for unknown names or
		// refused deletes. This call sits outside the try, so its failures reach the caller
		// instead of becoming INTERNAL_ERROR.
		Message newMessage = this.messageBuilder.buildMessageDeleteJob(jobName);
		this.messageProducer.addMessage(newMessage);

		try {
			JobRepository jobRepository = this.jobRepositories.getJobMemoryRepository();
			// Existence, lookup and removal all go through the same memory repository instance.
			if (jobRepository.existsJobWithName(jobName)) {
				JobFacade preparationJob = this.getPreparationJob();
				// Names are compared with String.equals, so the match is exact and case-sensitive;
				// for example "JobA" in preparation does not block deleting "joba".
				if (preparationJob != null && preparationJob.getJob().getName().equals(jobName)) {
					DeleteJobExecutor.logger.debug("Job is in preparation: " + jobName);
					newMessage = this.messageBuilder.buildErrorMessageDeletingJob(
							"melvelor.register.drivers.externaljobcontrol.process.deletejob.inpreparation.exceptionmessage",
							jobName);
					this.messageProducer.addMessage(newMessage);
					result = ProcessCommandsListener.ProcessCommandResult.FAILED;
				} else {
					// Production is checked only when preparation did not match, so a job that is
					// both in preparation and in production is reported with the in-preparation
					// message.
					JobFacade productionJob = this.getProductionJob();
					if (productionJob != null && productionJob.getJob().getName().equals(jobName)) {
						DeleteJobExecutor.logger.debug("Job is in production: " + jobName);
						newMessage = this.messageBuilder.buildErrorMessageDeletingJob(
								"melvelor.register.drivers.externaljobcontrol.process.deletejob.inproduction.exceptionmessage",
								jobName);
						this.messageProducer.addMessage(newMessage);
						result = ProcessCommandsListener.ProcessCommandResult.FAILED;
					} else {
						RemoveJobCommand removeJobCommand = jobRepository.getJobRepositoryCommands()
								.getRemoveJobCommand();
						JobFacade foundJob = jobRepository.getFromJobModelByName(jobName);
						// Removal depends solely on the remove command's answer for the job taken
						// from the job model; when it declines, the autoload error key is posted.
						if (removeJobCommand.isAbleToRemoveJob(foundJob)) {
							removeJobCommand.removeJob(foundJob);
							result = ProcessCommandsListener.ProcessCommandResult.SUCCESS;
						} else {
							DeleteJobExecutor.logger.debug("Job is in use (may be set for autoload): " + jobName);
							newMessage = this.messageBuilder.buildErrorMessageDeletingJob(
									"melvelor.register.drivers.externaljobcontrol.process.deletejob.setasautoload.exceptionmessage",
									jobName);
							this.messageProducer.addMessage(newMessage);
							result = ProcessCommandsListener.ProcessCommandResult.FAILED;
						}
					}
				}
			} else {
				// An unknown name posts no error message, only the initial announcement.
				DeleteJobExecutor.logger.debug("Job does not exist in memory repository." + jobName);
				result = ProcessCommandsListener.ProcessCommandResult.NO_SUCH_JOB;
			}
		} catch (Throwable exception) {
			// Catches Throwable, so runtime exceptions and errors from the lookups or the removal
			// all map to INTERNAL_ERROR instead of propagating.
			DeleteJobExecutor.logger.error("Internal error.", exception);
			result = ProcessCommandsListener.ProcessCommandResult.INTERNAL_ERROR;
		}
		return result;
	}

	/**
	 * Sets the parameter
	 * 
	 * @param newJobManagerFacade Job repositories
	 * @param newMessageProducer Message producer
	 * @param newMessageBuilder Message builder
	 * @param newJobPreparationListenable Job preparation listenable
	 * @param newProductionManager Production manager
	 */
	public void setParameter(
			JobRepositorys newJobManagerFacade,
			MessageProducer newMessageProducer,
			MessageBuilder newMessageBuilder,
			JobPreparationManagerListen newJobPreparationListenable,
			ProductionManager newProductionManager) {
		this.jobRepositories = newJobManagerFacade;
		this.messageProducer = newMessageProducer;
		this.messageBuilder = newMessageBuilder;
		this.jobPreparationListenable = newJobPreparationListenable;
		this.productionManager = newProductionManager;
	}

}
