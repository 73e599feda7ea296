/*
 * Submits a job to the production queue and waits for the outcome, mapping the queue's production
 * result to a process command result. putJobIntoProduction wraps the job as a ProductionJob in the
 * CONTROLLING machine state with the FINISH_PRODUCTION strategy, adds it to the queue and blocks
 * on the returned Future. Only STARTED maps to SUCCESS. Every other queue outcome, or a failure
 * while waiting, gives FAILED or INTERNAL_ERROR.
 */
package de.melvelor.register.externaljobcontrol.processlistener;

import de.melvelor.register.driver.externaljobcontrol.api.ProcessCommandsListener;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.persistence.application.ApplicationSettingsDelegate;
import de.melvelor.register.production.JobQueue;
import de.melvelor.register.production.JobQueueParameter;
import de.melvelor.register.production.JobQueueParameter.JobQueueStrategy;
import de.melvelor.register.production.JobQueueResult;
import de.melvelor.register.production.ProductionJob;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.apache.log4j.Logger;

/**
 * Put product into production queue.
 */
public class JobIntoProductionHandler {
	/**
	 * Logger
	 */
	private final static Logger logger = Logger.getLogger(JobIntoProductionHandler.class.getPackage().getName());	
	/**
	 * Reference job queue.
	 */
	private final JobQueue jobQueue;
	
	/**
	 * Constructor.
	 * @param jobQueue Reference job queue.
	 */
	public JobIntoProductionHandler(JobQueue jobQueue) {
		this.jobQueue = jobQueue;
	}

	/**
	 * Put a job to production.
	 * @param newJob Job to put to production.
	 * @return Result of adding to production.
	 */
	ProcessCommandsListener.ProcessCommandResult putJobIntoProduction(JobFacade newJob) {
		
		ProductionJob productionJob = new ProductionJob(newJob, ApplicationSettingsDelegate.ApplicationMachineState.CONTROLLING);
		JobQueueParameter jobQueueParameter = new JobQueueParameter(productionJob,JobQueueStrategy.FINISH_PRODUCTION);
		// addJob hands back a Future; the get call below blocks the calling thread until the queue
		// has handled this request.
		Future<JobQueueResult> jobQueueResultFuture = jobQueue.addJob(jobQueueParameter);

		ProcessCommandsListener.ProcessCommandResult result;
		try {
			JobQueueResult jobQueueResult = jobQueueResultFuture.get();
			switch(jobQueueResult.getProductionResult()) {
			case STARTED:
				result = ProcessCommandsListener.ProcessCommandResult.SUCCESS;
				break;
			// A job already in production and an unproducible job both map to INTERNAL_ERROR, so
			// callers cannot tell these cases apart from the result alone.
			case JOB_IN_PRODUCTION:
				result = ProcessCommandsListener.ProcessCommandResult.INTERNAL_ERROR;
				break;
			case UNPRODUCIBLE:
				result = ProcessCommandsListener.ProcessCommandResult.INTERNAL_ERROR;
				break;
			// EXCEPTION maps to FAILED, and the exception carried inside the queue result is
			// logged.
			case EXCEPTION:
				result = ProcessCommandsListener.ProcessCommandResult.FAILED;
				logger.error("Couldnot get job queue result.", jobQueueResult.getException());
				break;
			default:
				result = ProcessCommandsListener.ProcessCommandResult.FAILED;
				logger.error("Cannot handle queue result " + jobQueueResult.getProductionResult());
				break;
			}
		} catch (InterruptedException e) {
			// An interrupted wait and a failed queue task both give INTERNAL_ERROR, unlike the
			// EXCEPTION outcome above, which gives FAILED.
			logger.error("Couldnot get job queue result.", e);
			result = ProcessCommandsListener.ProcessCommandResult.INTERNAL_ERROR;
		} catch (ExecutionException e) {
			logger.error("Couldnot get job queue result.", e);
			result = ProcessCommandsListener.ProcessCommandResult.INTERNAL_ERROR;
		}
		
		return result;
	}
}
