package de.melvelor.register.jobvalidation;

import de.melvelor.register.job.jobcontext.IEditJobContext;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.jobvalidation.glue.TestSuiteBusinessGlue;

/**
 * Plain job contexts get ValidationContextImpl; edit contexts in PREPARATION also receive the
 * given business glue.
 */
public class ValidationContextFactory {

	/**
	 * Creates a ValidationContext to validate IJobContext.
	 */
	public static ValidationContext createValidationContext(IJobContext jobContext) {
		return new ValidationContextImpl(jobContext);
	}

	/**
	 * Creates a validationContext used to validate IEditJobContext in PREPARATION.
	 */
	public static ValidationContext createPreparationValidationContext(IEditJobContext jobContext,
			TestSuiteBusinessGlue testSuiteBusinessGlue) {
		return new PreparationValidationContext(jobContext, testSuiteBusinessGlue);
	}
}
