/*
 * Picks the context variant: a plain one for a read-only job context, or the preparation one that
 * also drives the business glue.
 */
package de.melvelor.register.jobvalidation;

import de.melvelor.register.job.jobcontext.IEditJobContext;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.jobvalidation.glue.TestSuiteBusinessGlue;

public class ValidationContextFactory {

	/**
	 * The returned context only builds and initialises a suite; its dispose does nothing.
	 */
	public static ValidationContext createValidationContext(IJobContext jobContext) {
		ValidationContextImpl validationContextImpl = new ValidationContextImpl(jobContext);
		return validationContextImpl;
	}
	
	/**
	 * The returned context attaches listeners to the edit job context and glues the glue to it, so
	 * dispose must be called to detach them.
	 */
	public static ValidationContext createPreparationValidationContext(IEditJobContext jobContext, TestSuiteBusinessGlue testSuiteBusinessGlue) {
		return new PreparationValidationContext(jobContext, testSuiteBusinessGlue);
	}
}
