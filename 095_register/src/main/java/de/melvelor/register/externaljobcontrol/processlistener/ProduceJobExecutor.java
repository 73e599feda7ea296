/*
 * Produces a job by name. It validates a deep copy of the job held in the in-memory repository. If
 * validation passes, it sends the original job to production through JobIntoProductionHandler and,
 * on success, also loads it into the editor through JobIntoPreparationHandler. A failed validation
 * posts the validation errors and returns JOB_INCONSISTENT, a missing job returns NO_SUCH_JOB, and
 * any throwable becomes INTERNAL_ERROR. setParameter must run first to fill the collaborators.
 */
package de.melvelor.register.externaljobcontrol.processlistener;

import de.melvelor.commons.file.DeepCopier;
import de.melvelor.framework.message.api.Message;
import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.register.driver.externaljobcontrol.api.ProcessCommandsListener;
import de.melvelor.register.driver.externaljobcontrol.api.ProcessCommandsListener.ProcessCommandResult;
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
 * Produce an loaded job.
 */
public class ProduceJobExecutor {

	/**
	 * Logger.
	 */
	private static final Logger logger = Logger.getLogger(ProduceJobExecutor.class.getPackage().getName());
	
	private JobRepositorys jobRepositories;
	private IJobContextFactory jobContextFactory;
	private MessageProducer messageProducer;
	private MessageBuilder messageBuilder;
	private JobIntoProductionHandler jobIntoProductionHandler;
	private JobIntoPreparationHandler jobIntoPreparationHandler;

	/**
	 * Produce a job.
	 * @param jobName Job to produce.
	 * @return Status if job is produced.
	 */
	public ProcessCommandsListener.ProcessCommandResult produceJob(String jobName) {
		// The request message is posted before any check, so it is recorded even when the job is
		// missing or invalid.
		Message message = messageBuilder.buildMessageProduceJob(jobName);
		messageProducer.addMessage(message);
		
		// Every path below assigns a value, so null is never returned.
		ProcessCommandsListener.ProcessCommandResult result = null;
		
		try {
			if(jobRepositories.getJobMemoryRepository().exists(jobName)) {
				JobFacade jobFacade = jobRepositories.getJobMemoryRepository().get(jobName);
				// Only the copy goes through validation; the repository's original object is the
				// one later passed to production and the editor.
				JobFacade jobFacadeClone = DeepCopier.deepCopy(jobFacade); // clone for tests only, means the jobFacade are clean
				IJobContext jobContext = jobContextFactory.createContextForJob(jobFacadeClone, false); 
				ValidationContext validationContext = ValidationContextFactory.createValidationContext(jobContext);
				IJobValidationTestResult validationresult = TestSuiteValidation.validate(validationContext.getJobValidationTestSuite());
				// Both contexts are disposed once the test result is in hand, in reverse order of
				// creation, before the result decides the branch.
				validationContext.dispose();
				jobContext.dispose();
				
				if(validationresult.isTestOK()) {
					// The editor is loaded only when production actually started; any other
					// handler result is returned unchanged to the caller.
					result = jobIntoProductionHandler.putJobIntoProduction(jobFacade);
					if(result.equals(ProcessCommandResult.SUCCESS)) {
						// Put the produced job into the editor as well.
						jobIntoPreparationHandler.putJobIntoEditor(jobFacade);						
					}
				}
				else {
					logger.debug("Job is inconsistent: " + jobFacade);
					// The message is built from the full validation result, so it carries the
					// failed tests rather than just the job name.
					message = messageBuilder.buildMessageValidationError(validationresult);
					messageProducer.addMessage(message);
					result = ProcessCommandResult.JOB_INCONSISTENT;
				}
			}
			else {
				logger.debug("Job does not exist in central job." + jobName);	
				result = ProcessCommandResult.NO_SUCH_JOB;
			}
			
			
		} catch (Throwable t) {
			// Any failure in copying, validation, context handling or the handlers ends here as
			// INTERNAL_ERROR.
			logger.error("Internal error.", t);
			result = ProcessCommandResult.INTERNAL_ERROR;
		}
		
		return result;
	}

	
	/**
	 * Set parameter.
	 * @param newJobManagerFacade
	 * @param newJobContextFactory
	 * @param newMessageProducer
	 * @param newMessageBuilder
	 * @param newJobIntoProductionHandler
	 * @param newJobIntoPreparationHandler
	 */
	public void setParameter(JobRepositorys newJobManagerFacade, IJobContextFactory newJobContextFactory,
			MessageProducer newMessageProducer, MessageBuilder newMessageBuilder,
			JobIntoProductionHandler newJobIntoProductionHandler,
			JobIntoPreparationHandler newJobIntoPreparationHandler) {
		jobRepositories = newJobManagerFacade;
		jobContextFactory = newJobContextFactory;
		messageProducer = newMessageProducer;
		messageBuilder = newMessageBuilder;
		jobIntoProductionHandler = newJobIntoProductionHandler;
		jobIntoPreparationHandler = newJobIntoPreparationHandler;
	}
}
