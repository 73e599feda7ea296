/*
 * Keeps the latest result per test, keyed by the test instance; a new result for the same test
 * replaces the old one, and an unknown test yields null.
 */
package de.melvelor.register.jobvalidation;

import java.util.HashMap;
import java.util.Map;

public class JobValidationTestResultMap {
	
	private final Map<IJobValidationTest, IJobValidationTestResult> testResultMap = new HashMap<IJobValidationTest, IJobValidationTestResult>();

	public void setLastTestResult(IJobValidationTest test, IJobValidationTestResult result) {
		testResultMap.put(test, result);
	}

	public IJobValidationTestResult getLastTestResult(IJobValidationTest test) {
		return testResultMap.get(test);
	}
}
