/*
 * Runs a collection of tests in order and returns the result of the first failing test, or the
 * last test's result if all pass. A shared static field captures each result through a temporary
 * listener. Any throwable becomes a generic failure result.
 */
package de.melvelor.register.jobvalidation;

import java.util.Collection;

import org.apache.log4j.Logger;

public final class TestCollectionValidator {
	
	private static final Logger logger = Logger.getLogger(TestCollectionValidator.class);
	/**
	 * Written by the listener during runTest and read right after it, so each test must report
	 * synchronously.
	 */
	private static IJobValidationTestResult validationResult;
	
	public static IJobValidationTestResult validate(Collection<IJobValidationTest> validationList) {
				
		IJobValidationTestListener validationListener = new IJobValidationTestListener() {

			@Override
			public void jobValidated(IJobValidationTest test, IJobValidationTestResult result) {
				validationResult = result;
			}
		};

		// Reset on each call; an empty collection therefore returns null.
		validationResult = null;
		try {
			for (IJobValidationTest validation : validationList) {
				validation.addListener(validationListener);
				validation.runTest();
				validation.removeListener(validationListener);
				// Stops at the first failure, so later tests are not run. A test that reported
				// nothing leaves the field null, which ends up in the catch block.
				if (!validationResult.isTestOK()) {
					break;
				}
			}
		} catch (Throwable e) {
			logger.error("", e);
			// The fallback failure has an empty cause and no ValidationJob label.
			validationResult = new IJobValidationTestResult() {
				
				@Override
				public boolean isTestOK() {
					return false;
				}
				
				@Override
				public IJobValidationTestFailedCause getTestFailedCause() {
					return new IJobValidationTestFailedCause() {};
				}
				
				@Override
				public IJobValidationTestSuite.ValidationJob getValidationJob() {
					return null;
				}
			};
		}
		return validationResult;
	}
}
