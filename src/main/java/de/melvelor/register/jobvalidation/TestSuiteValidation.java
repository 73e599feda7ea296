/*
 * Runs a whole test suite in a fixed order and returns the first failing result, or a generic OK
 * result if every test passes. A private listener collects each test's result into a
 * JobValidationTestResultMap. runTest subscribes it, runs the test, unsubscribes it and reads the
 * result back. Unlike TestCollectionValidator, it holds no static state; each call uses a fresh
 * listener and map.
 */
package de.melvelor.register.jobvalidation;

public final class TestSuiteValidation {
	
	public static IJobValidationTestResult validate(IJobValidationTestSuite testSuite) {
		// A new listener per call keeps results of separate validations apart.
		ThrowAwayListener listener = new ThrowAwayListener();
		return listener.isReadyForProduction(testSuite);
	}

	/**
	 * Acts as the listener for every test it runs, storing each reported result in its own map.
	 */
	private static class ThrowAwayListener implements IJobValidationTestListener {
		
		private final JobValidationTestResultMap testResultMap = new JobValidationTestResultMap();
		
		/**
		 * Order matters: checks on print units and mark fields run before the sensor checks. The
		 * first result whose isTestOK is false is returned immediately, so later tests never run.
		 */
		IJobValidationTestResult isReadyForProduction(IJobValidationTestSuite testSuite) {
			
			IJobValidationTestResult result;
			
			result = runTest(testSuite.getEachPrintUnitPrintsAtLeastOneMark());
			if (!result.isTestOK()) return result;
			
			result = runTest(testSuite.getMoreThanOnePrintUnit());
			if (!result.isTestOK()) return result;
			
			result = runTest(testSuite.getEachPrintUnitHasActiveMarkField());
			if (!result.isTestOK()) return result;
			
			result = runTest(testSuite.getEachControlledPrintUnitHasRefPrintUnitForSequential());
			if (!result.isTestOK()) return result;
			
			result = runTest(testSuite.getEachPrintUnitControlledByWebWeb1HasRefPrintUnitForFix());
			if (!result.isTestOK()) return result;
			
			result = runTest(testSuite.getEachSymmetricMarkFieldInnermostMarkPairIsPrintedByFirstUnit());
			if (!result.isTestOK()) return result;

			result = runTest(testSuite.getEachControlledPrintUnitHasCorrectlyActivatedRegisters());
			if (!result.isTestOK()) return result;

			result = runTest(testSuite.getEachActiveSensorHasIncrementalEncoder());
			if (!result.isTestOK()) return result;
			
			result = runTest(testSuite.getEachControlledPrintUnitIsMeasuredByASensor());
			if (!result.isTestOK()) return result;

			result = runTest(testSuite.getEachActiveSensorCanMeasureNumberOfMarks());
			if (!result.isTestOK()) return result;

			result = runTest(testSuite.getEachActiveSensorHasUnambiguousMountedRotation());
			if (!result.isTestOK()) return result;

			result = runTest(testSuite.getEachActiveSensorHasUnambiguousGateTracking());
			if (!result.isTestOK()) return result;

			result = runTest(testSuite.getEachActiveSensorHasUnambiguousMeasuringMethod());
			if (!result.isTestOK()) return result;

			result = runTest(testSuite.getEachActiveSensorHasUnambiguousPartialMarkField());
			if (!result.isTestOK()) return result;

			result = runTest(testSuite.getEachActiveSensorHasWellDefinedMarkOrder());
			if (!result.isTestOK()) return result;

			result = runTest(testSuite.getEachActiveSensorIsReady());
			if (!result.isTestOK()) return result;

			result = runTest(testSuite.getSyncMarksHaveAssignedPrintUnit());
			if (!result.isTestOK()) return result;

			result = runTest(testSuite.getEachAssignedMarkFitsIntoFormatSize());
			if (!result.isTestOK()) return result;

			result = runTest(testSuite.getEachMeasuringSensorHasValidDotMarkPositions());
			if (!result.isTestOK()) return result;

			result = runTest(testSuite.getEqualFormatSizeForCylinderCylinder());
			if (!result.isTestOK()) return result;

			
			// Returned only after all nineteen tests pass; it has no failure cause and no
			// ValidationJob label.
			IJobValidationTestResult okTestResult = new IJobValidationTestResult() {
				
				@Override
				public boolean isTestOK() {
					return true;
				}
				
				@Override
				public IJobValidationTestFailedCause getTestFailedCause() {
					return null;
				}
				
				@Override
				public IJobValidationTestSuite.ValidationJob getValidationJob() {
					return null;
				}
			};

			return okTestResult;
		}

		/**
		 * The listener is attached only while the test runs, and the test must report through
		 * jobValidated before runTest returns. Otherwise the map yields null for that test.
		 */
		private IJobValidationTestResult runTest(IJobValidationTest test) {
			test.addListener(this);
			test.runTest();
			test.removeListener(this);
			return testResultMap.getLastTestResult(test); 
		}

		@Override
		public void jobValidated(IJobValidationTest test, IJobValidationTestResult result) {
			// Stores the latest result for the test; runTest reads it back from the map.
			testResultMap.setLastTestResult(test, result);
		}
	}
}
