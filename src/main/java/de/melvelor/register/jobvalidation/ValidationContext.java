/*
 * Owns a test suite tied to a job context and releases whatever that binding holds.
 */
package de.melvelor.register.jobvalidation;

public interface ValidationContext {

	IJobValidationTestSuite getJobValidationTestSuite();
	
	void dispose();
}
