/*
 * A single job check that reports its outcome to registered listeners when run.
 */
package de.melvelor.register.jobvalidation;

public interface IJobValidationTest {

	void runTest();
	
	void addListener(IJobValidationTestListener listener);
	void removeListener(IJobValidationTestListener listener);
}
