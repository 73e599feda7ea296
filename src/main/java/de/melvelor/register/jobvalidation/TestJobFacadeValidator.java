/*
 * Validates a job facade in isolation. It deep-copies the facade, builds a fresh job context for
 * the copy from the context factory found in the interface manager, runs the full ordered suite
 * through TestSuiteValidation, and then disposes the validation context and the job context.
 */
package de.melvelor.register.jobvalidation;

import de.melvelor.commons.file.DeepCopier;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobcontext.IJobContextFactory;

public final class TestJobFacadeValidator {
	
	public static IJobValidationTestResult validateJob(JobFacade jobFacade) throws MelvelorBusinessException, Exception {
		IJobContextFactory jobContextFactory = (IJobContextFactory) InterfaceManager.getInstance().queryInterface(IJobContextFactory.class.getName());
		
		// Works on a deep copy, so the context and tests operate on their own object graph, not on
		// the caller's facade.
		IJobContext jobContext = jobContextFactory.createContextForJob(DeepCopier.deepCopy(jobFacade), false);
		
		ValidationContext validationContext = ValidationContextFactory.createValidationContext(jobContext);
		IJobValidationTestResult result = TestSuiteValidation.validate(validationContext.getJobValidationTestSuite());
		
		// The validation context is disposed before the job context it was built on.
		validationContext.dispose();
		jobContext.dispose();
		
		return result;
	}
}
