/*
 * Wraps the job as a production job in controlling state, hands it to the job queue with the
 * finish-production strategy, waits for the queue to finish with it, and maps the queue's
 * production result onto a process command result. Only STARTED gives SUCCESS. A job already in
 * production or an unproducible job gives INTERNAL_ERROR. An exception reported by the queue gives
 * FAILED, and a wait that is interrupted or fails gives INTERNAL_ERROR.
 */
package de.melvelor.register.externaljobcontrol.processlistener;

import de.melvelor.register.driver.externaljobcontrol.api.ProcessCommandsListener.ProcessCommandResult;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.jobqueue.JobQueue;
import de.melvelor.register.jobqueue.JobQueueParameter;
import de.melvelor.register.jobqueue.JobQueueResult;
import de.melvelor.register.persistence.parameter.ApplicationStateParameter;
import de.melvelor.register.production.ProductionJob;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.apache.log4j.Logger;

public class JobIntoProductionHandler {

    private static final Logger logger = Logger.getLogger(JobIntoProductionHandler.class.getPackage().getName());

    private final JobQueue jobQueue;

    public JobIntoProductionHandler(final JobQueue newJobQueue) {
        jobQueue = newJobQueue;
    }

    /**
     * Put the new job into the queue.
     * and waits for the job result.
     * if everything is fine return success.
     * If any error occurs return failed or internal error according the job result of the queue.
     * 
     * @param newJobFacade
     *            the job
     * @return If something goes wrong, the error state will be returned. if all is well, success will be returned.
     */
    ProcessCommandResult putJobIntoProduction(final JobFacade newJobFacade) {
        // Left unassigned on purpose: every switch branch and both catch blocks set it, and the
        // compiler checks that before the return.
        ProcessCommandResult processCommandResult;

        final ProductionJob productionJob = new ProductionJob(newJobFacade,
                ApplicationStateParameter.ApplicationMachineState.CONTROLLING);

        final JobQueueParameter jobQueueParameter = new JobQueueParameter(productionJob,
                JobQueueParameter.JobQueueStrategy.FINISH_PRODUCTION);
        // The queue works on the job asynchronously, and the returned future carries its outcome.
        final Future<JobQueueResult> jobQueueResultFuture = jobQueue.addJob(jobQueueParameter);
        try {
            // Blocks the calling thread with no timeout until the queue has finished with this
            // job.
            final JobQueueResult jobQueueResult = jobQueueResultFuture.get();
            switch (jobQueueResult.getProductionResult()) {
                case STARTED:
                    processCommandResult = ProcessCommandResult.SUCCESS;
                    break;
                case JOB_IN_PRODUCTION:
                    processCommandResult = ProcessCommandResult.INTERNAL_ERROR;
                    break;
                case UNPRODUCIBLE:
                    processCommandResult = ProcessCommandResult.INTERNAL_ERROR;
                    break;
                // Unlike the other error branches, this returns FAILED and logs the exception the
                // queue stored in the result.
                case EXCEPTION:
                    processCommandResult = ProcessCommandResult.FAILED;
                    logger.error("Couldn't get job queue result.", jobQueueResult.getException());
                    break;
                // Catches any production result not listed above, so the method still returns a
                // value and logs which result it got.
                default:
                    processCommandResult = ProcessCommandResult.FAILED;
                    logger.error("Can't handle queue result " + jobQueueResult.getProductionResult());
                    break;
            }
        } catch (final InterruptedException exception) {
            logger.error("Couldn't get job queue result.", exception);
            processCommandResult = ProcessCommandResult.INTERNAL_ERROR;
        } catch (final ExecutionException exception) {
            logger.error("Couldn't get job queue result.", exception);
            processCommandResult = ProcessCommandResult.INTERNAL_ERROR;
        }
        return processCommandResult;
    }
}
