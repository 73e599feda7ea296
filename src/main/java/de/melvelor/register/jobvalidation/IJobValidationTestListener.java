/*
 * Callback that a test uses to hand its result to observers.
 */
package de.melvelor.register.jobvalidation;

public interface IJobValidationTestListener {

	void jobValidated(IJobValidationTest test, IJobValidationTestResult result);
}
