package de.melvelor.register.jobvalidation;

import de.melvelor.register.jobcontext.IJobContext;

/**
 * Factory for validation context.
 *
 */
public class ValidationContextFactory {
	/**
	 * @param jobContext
	 * 		{@link IJobContext} of the job to validate.
	 * @return
	 * 		{@link ValidationContext}.
	 */
	public static ValidationContext createValidationContext(IJobContext jobContext) {
		// Each call builds a new context. The caller owns it and must dispose() it, as validateJob
		// does.
		ValidationContextImpl validationContextImpl = new ValidationContextImpl(jobContext);
		return validationContextImpl;
	}
}
