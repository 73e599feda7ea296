/*
 * Keeps the latest result reported for each test, replacing any earlier one, and tells whether
 * every stored result passed.
 */
package de.melvelor.register.jobvalidation;

import java.util.HashMap;
import java.util.Map;

/**
 * Simple hash map to store test results.
 *
 */
public class JobValidationTestResultMap {
	private final Map<IJobValidationTest, IJobValidationTestResult> testResultMap = new HashMap<IJobValidationTest, IJobValidationTestResult>();

	public void setLastTestResult(IJobValidationTest test,
			IJobValidationTestResult result) {
		testResultMap.put(test, result);
	}

	public IJobValidationTestResult getLastTestResult(IJobValidationTest test) {
		return testResultMap.get(test);
	}

	public boolean isResultForAllTestsOK() 	{
		for (IJobValidationTestResult testResult : testResultMap.values()) {
			if (!testResult.isTestOK()) {
				return false;
			}
		}

		// Also true when no result has been stored yet.
		return true;
	}
}
