/*
 * Queues a job for production and blocks until the queue reports how that went, then maps the
 * queue's outcome to a command result. The job is wrapped in the CONTROLLING machine state and
 * queued with the FINISH_PRODUCTION strategy. A successful start gives SUCCESS; every other
 * outcome and every failure to obtain the result gives INTERNAL_ERROR or FAILED.
 */
package de.melvelor.register.externaljobcontrol.processlistener;

import de.melvelor.register.driver.externaljobcontrol.api.ProcessCommandsListener;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.persistence.applicationstate.ApplicationStateParameter;
import de.melvelor.register.production.JobQueue;
import de.melvelor.register.production.JobQueueParameter;
import de.melvelor.register.production.JobQueueResult;
import de.melvelor.register.production.ProductionJob;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.apache.log4j.Logger;

public class JobIntoProductionHandler {

	private final static Logger logger = Logger.getLogger(JobIntoProductionHandler.class.getPackage().getName());
	private final JobQueue jobQueue;

	public JobIntoProductionHandler(JobQueue jobQueue) {
		this.jobQueue = jobQueue;
	}


	ProcessCommandsListener.ProcessCommandResult putJobIntoProduction(JobFacade newJob) {
		ProcessCommandsListener.ProcessCommandResult result;
		ProductionJob productionJob = new ProductionJob(newJob, ApplicationStateParameter.ApplicationMachineState.CONTROLLING);
		JobQueueParameter jobQueueParameter = new JobQueueParameter(productionJob,
				JobQueueParameter.JobQueueStrategy.FINISH_PRODUCTION);

		// addJob returns at once with a Future; the blocking wait happens in get below.
		Future<JobQueueResult> jobQueueResultFuture = this.jobQueue.addJob(jobQueueParameter);
		try {
			// get() has no timeout, so the calling thread waits as long as the queue takes to
			// finish.
			JobQueueResult jobQueueResult = jobQueueResultFuture.get();
			// Only STARTED counts as success. JOB_IN_PRODUCTION and UNPRODUCIBLE become
			// INTERNAL_ERROR, while EXCEPTION becomes FAILED and logs the exception carried by the
			// queue result.
			switch (jobQueueResult.getProductionResult()) {
				case STARTED:
					result = ProcessCommandsListener.ProcessCommandResult.SUCCESS;
					break;
				case JOB_IN_PRODUCTION:
					result = ProcessCommandsListener.ProcessCommandResult.INTERNAL_ERROR;
					break;
				case UNPRODUCIBLE:
					result = ProcessCommandsListener.ProcessCommandResult.INTERNAL_ERROR;
					break;
				case EXCEPTION:
					result = ProcessCommandsListener.ProcessCommandResult.FAILED;
					logger.error("Couldnot get job queue result.", jobQueueResult.getException());
					break;
				default:
					// Reached for any production result not listed above; it is logged by name and
					// reported as FAILED.
					result = ProcessCommandsListener.ProcessCommandResult.FAILED;
					logger.error("Cannot handle queue result " + jobQueueResult.getProductionResult());
			}
		} catch (InterruptedException exception) {
			// An interrupted wait and a failed computation inside the Future are both reported as
			// INTERNAL_ERROR, unlike a queue-reported EXCEPTION, which gives FAILED.
			logger.error("Couldnot get job queue result.", exception);
			result = ProcessCommandsListener.ProcessCommandResult.INTERNAL_ERROR;
		} catch (ExecutionException exception) {
			logger.error("Couldnot get job queue result.", exception);
			result = ProcessCommandsListener.ProcessCommandResult.INTERNAL_ERROR;
		}
		return result;
	}
}
