/*
 * Carries out an external produce-job command. It posts an announcement, finds the job by name,
 * and validates a deep copy of it inside a temporary job context. Only a job that passes
 * validation is handed to JobIntoProductionHandler, and only after that returns SUCCESS is the
 * same job handed to JobIntoPreparationHandler. A failed validation posts a validation-error
 * message and returns JOB_INCONSISTENT; an unknown name returns NO_SUCH_JOB; any Throwable returns
 * INTERNAL_ERROR. setParameter must run before produceJob, since every collaborator is null until
 * then.
 */
package de.melvelor.register.externaljobcontrol.processlistener;

import de.melvelor.commons.file.DeepCopier;
import de.melvelor.framework.message.api.Message;
import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.register.driver.externaljobcontrol.api.ProcessCommandsListener;
import de.melvelor.register.externaljobcontrol.errorhandling.MessageBuilder;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobcontext.IJobContextFactory;
import de.melvelor.register.jobvalidation.IJobValidationTestResult;
import de.melvelor.register.jobvalidation.TestSuiteValidation;
import de.melvelor.register.jobvalidation.ValidationContext;
import de.melvelor.register.jobvalidation.ValidationContextFactory;

import org.apache.log4j.Logger;

/**
 * Executes a produce job command<br>
 * 
 */
public class ProduceJobExecutor {

	private final static Logger logger = Logger.getLogger(ProduceJobExecutor.class.getPackage().getName());

	private JobRepositorys jobRepositories;
	private IJobContextFactory jobContextFactory;
	private MessageProducer messageProducer;
	private MessageBuilder messageBuilder;
	private JobIntoProductionHandler jobIntoProductionHandler;
	private JobIntoPreparationHandler jobIntoPreparationHandler;

	/**
	 * Executes produce job
	 * 
	 * @param jobName Job to produce
	 */
	public ProcessCommandsListener.ProcessCommandResult produceJob(String jobName) {
		ProcessCommandsListener.ProcessCommandResult result;
		// The announcement is posted before the name is checked, and it sits outside the try, so
		// failures here reach the caller.
		Message newMessage = this.messageBuilder.buildMessageProduceJob(jobName);
		this.messageProducer.addMessage(newMessage);

		try {

			if (this.jobRepositories.getJobMemoryRepository().existsJobWithName(jobName)) {
				// The job's existence is checked in the memory repository, but it is loaded with
				// getFromJobPersistenceByName rather than from the job model.
				JobFacade jobFacade = this.jobRepositories.getJobMemoryRepository().getFromJobPersistenceByName(jobName);
				// Validation runs on this deep copy, so the context built for it never holds the
				// facade that is later queued for production.
				JobFacade copyJob = DeepCopier.deepCopy(jobFacade);

				IJobContext jobContext = this.jobContextFactory.createContextForJob(copyJob, false);
				ValidationContext validationContext = ValidationContextFactory.createValidationContext(jobContext);
				IJobValidationTestResult IJobValidationTestResult = TestSuiteValidation.validate(validationContext
						.getJobValidationTestSuite());

				// Both contexts are disposed before the validation result is read, and in the
				// reverse order of their creation; if an earlier step throws, these calls are not
				// reached.
				validationContext.dispose();
				jobContext.dispose();

				if (IJobValidationTestResult.isTestOK()) {
					// The original facade, not the validated copy, is queued; any result other
					// than SUCCESS is returned unchanged.
					result = this.jobIntoProductionHandler.putJobIntoProduction(jobFacade);
					if (result.equals(ProcessCommandsListener.ProcessCommandResult.SUCCESS)) {
						// The preparation result is discarded, so produceJob still returns SUCCESS
						// when putting the job into the editor fails.
						this.jobIntoPreparationHandler.putJobIntoEditor(jobFacade);
					}
				} else {
					logger.debug("Job is inconsistent: " + jobFacade);
					newMessage = this.messageBuilder.buildMessageValidationError(IJobValidationTestResult);
					this.messageProducer.addMessage(newMessage);
					result = ProcessCommandsListener.ProcessCommandResult.JOB_INCONSISTENT;
				}
			} else {
				logger.debug("Job does not exist in central job." + jobName);
				result = ProcessCommandsListener.ProcessCommandResult.NO_SUCH_JOB;
			}
		} catch (Throwable exception) {
			// Catches Throwable, so failures in the lookup, copy, validation or either handler all
			// become INTERNAL_ERROR.
			logger.error("Internal error.", exception);
			result = ProcessCommandsListener.ProcessCommandResult.INTERNAL_ERROR;
		}
		return result;
	}

	/**
	 * Sets parameter
	 *
	 * @param newJobManagerFacade Job repositories
	 * @param newJobContextFactory Job context factory
	 * @param newMessageProducer Message producer
	 * @param newMessageBuilder Message builder
	 * @param newJobIntoPreparationHandler
	 * @param newJobIntoProductionHandler
	 */
	public void setParameter(JobRepositorys newJobManagerFacade, IJobContextFactory newJobContextFactory,
							 MessageProducer newMessageProducer, MessageBuilder newMessageBuilder,
							 JobIntoProductionHandler newJobIntoProductionHandler,
							 JobIntoPreparationHandler newJobIntoPreparationHandler) {
		this.jobRepositories = newJobManagerFacade;
		this.jobContextFactory = newJobContextFactory;
		this.messageProducer = newMessageProducer;
		this.messageBuilder = newMessageBuilder;
		this.jobIntoProductionHandler = newJobIntoProductionHandler;
		this.jobIntoPreparationHandler = newJobIntoPreparationHandler;
	}

}
