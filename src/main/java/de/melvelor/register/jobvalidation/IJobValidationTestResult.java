/*
 * Outcome of one test: pass flag, failure cause and job label.
 */
package de.melvelor.register.jobvalidation;

public interface IJobValidationTestResult {

	boolean isTestOK();
	
	IJobValidationTestFailedCause getTestFailedCause();
	
	IJobValidationTestSuite.ValidationJob getValidationJob();
}
