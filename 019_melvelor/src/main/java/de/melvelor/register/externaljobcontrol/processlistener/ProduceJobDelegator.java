package de.melvelor.register.externaljobcontrol.processlistener;

import de.melvelor.framework.message.api.Message;
import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.register.dataexchange.JobHelper;
import de.melvelor.register.driver.externaljobcontrol.api.ProcessCommandsListener.ProcessCommandResult;
import de.melvelor.register.externaljobcontrol.errorhandling.MessageBuilder;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.jobcontext.IJobContext;
import de.melvelor.register.jobcontext.IJobContextFactory;
import de.melvelor.register.jobvalidation.IJobValidationTestResult;
import de.melvelor.register.jobvalidation.TestSuiteValidation;
import de.melvelor.register.jobvalidation.ValidationContext;
import de.melvelor.register.jobvalidation.ValidationContextFactory;

import org.apache.log4j.Logger;

/**
 * Delegates the produce job request.
 */
public class ProduceJobDelegator {
    private static final Logger logger = Logger.getLogger(ProduceJobDelegator.class.getPackage()
            .getName());

    private JobRepositorys jobRepositories;
    private IJobContextFactory jobContextFactory;

    private MessageProducer messageProducer;
    private MessageBuilder messageBuilder;

    private JobIntoProductionHandler jobIntoProductionHandler;
    private JobIntoPreparationHandler jobIntoPreparationHandler;

    /**
     * The implementation of the produce interface.
     * Checks if the job is in the job model. checks if the job is consistent.
     * 
     * If the job is ok, it will be put into the production.
     * 
     * If the job was put into production successfully, it will be copied to the job editor.
     * 
     * @param newJobName
     * @return The result of the process command.
     */
    public ProcessCommandResult produceJob(final String newJobName) {
        ProcessCommandResult returnValue;
        // Add the incoming message.
        Message message = messageBuilder.buildMessageProduceJob(newJobName);
        messageProducer.addMessage(message);

        try {

            if (jobRepositories.getJobMemoryRepository().existsJobWithName(newJobName)) {
                // Get the job from the job model.
                JobFacade originalJob = jobRepositories.getJobMemoryRepository().getFromJobModelByName(newJobName);

                // Validation runs on a clone. The model's original instance is what goes to
                // production and to the editor.
                JobFacade jobFacade = JobHelper.cloneJobFacade(originalJob);

                IJobContext jobContext = jobContextFactory.createContextForJob(jobFacade);
                ValidationContext validationContext = ValidationContextFactory.createValidationContext(jobContext);
                IJobValidationTestResult validationresult = TestSuiteValidation.validate(validationContext
                        .getJobValidationTestSuite());
                // Both contexts are disposed before the result is used. They are needed only to
                // build and run the test suite.
                validationContext.dispose();
                jobContext.dispose();

                if (validationresult.isTestOK()) {
                    returnValue = jobIntoProductionHandler.putJobIntoProduction(originalJob);

                    // If the job is put succesfully into production, the preparation change will be done too.
                    if (returnValue.equals(ProcessCommandResult.SUCCESS)) {
                        jobIntoPreparationHandler.putJobIntoEditor(originalJob);
                    }
                } else {
                    // An inconsistent job is never queued. The validation errors go to the message
                    // producer and JOB_INCONSISTENT is returned.
                    logger.debug("Job is inconsistent: " + originalJob);

                    message = messageBuilder.buildMessageValidationError(validationresult);
                    messageProducer.addMessage(message);

                    returnValue = ProcessCommandResult.JOB_INCONSISTENT;
                }
            } else {
                logger.debug("Job does not exist in central job." + newJobName);
                returnValue = ProcessCommandResult.NO_SUCH_JOB;
            }
        } catch (final Throwable exception) {
            logger.error("Internal error.", exception);
            returnValue = ProcessCommandResult.INTERNAL_ERROR;
        }

        return returnValue;
    }

    /**
     * Must be called before produceJob, because every field used there is set only here.
     */
    public void setParameter(final JobRepositorys newJobManagerFacade, final IJobContextFactory newJobContextFactory,
            final MessageProducer newMessageProducer, final MessageBuilder newMessageBuilder,
            final JobIntoProductionHandler newJobIntoProductionHandler,
            final JobIntoPreparationHandler newJobIntoPreparationHandler) {
        jobRepositories = newJobManagerFacade;
        jobContextFactory = newJobContextFactory;
        messageProducer = newMessageProducer;
        messageBuilder = newMessageBuilder;
        jobIntoProductionHandler = newJobIntoProductionHandler;
        jobIntoPreparationHandler = newJobIntoPreparationHandler;
    }

}
