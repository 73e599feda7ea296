/*
 * Plain validation context that builds a test suite and initialises it with the job context passed
 * in.
 */
package de.melvelor.register.jobvalidation;

import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.jobvalidation.impl.JobValidationTestSuite;

class ValidationContextImpl implements ValidationContext {
	
	private final IJobValidationTestSuite jobValidationTestSuite;

	ValidationContextImpl(IJobContext jobContext) {
		jobValidationTestSuite = new JobValidationTestSuite();
		jobValidationTestSuite.init(jobContext);
	}

	@Override
	public IJobValidationTestSuite getJobValidationTestSuite() {
		return jobValidationTestSuite;
	}

	/**
	 * Nothing is registered on the job context here, so there is nothing to release.
	 */
	@Override
	public void dispose() {
		
	}
}
