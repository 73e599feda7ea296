package de.melvelor.register.externaljobcontrol.processlistener;

import de.melvelor.register.driver.externaljobcontrol.api.ProcessCommandsListener.ProcessCommandResult;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.jobprepare.JobPreparationManagerChange;

import org.apache.log4j.Logger;

/**
 * Turns a preparation request into a result code, so callers never see an exception from the
 * preparation change.
 */
public class JobIntoPreparationHandler {

    private static final Logger logger = Logger.getLogger(JobIntoPreparationHandler.class.getPackage().getName());

    private final JobPreparationManagerChange jobPreparationManagerChange;

    public JobIntoPreparationHandler(final JobPreparationManagerChange newJobPreparationManagerChange) {
        jobPreparationManagerChange = newJobPreparationManagerChange;
    }

    /**
     * Put the new job in the jobeditor
     * if everything is fine return success.
     * If any error occurs return internal error.
     * 
     * @param newJob
     *            the job
     * @return If something goes wrong, the error state will be returned. if all is well, success will be returned.
     */
    ProcessCommandResult putJobIntoEditor(final JobFacade newJob) {

        ProcessCommandResult result = null;

        try {
            jobPreparationManagerChange.prepare(newJob);
            result = ProcessCommandResult.SUCCESS;
        } catch (final Exception exception) {
            logger.error("Couldn't set job into preparation.", exception);
            result = ProcessCommandResult.INTERNAL_ERROR;

        }

        return result;

    }
}
