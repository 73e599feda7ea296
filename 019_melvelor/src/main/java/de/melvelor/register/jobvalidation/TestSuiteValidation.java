/*
 * Checks whether a job is ready for production by running the suite's tests in a fixed order and
 * stopping at the first failure. validateJob builds a job context from what
 * JobHelper.cloneJobFacade returns, derives a validation context and its test suite, and disposes
 * both afterwards. A throw-away listener collects each test's reported result in its own
 * JobValidationTestResultMap and reads it back after the run, so every validation starts with an
 * empty map.
 */
package de.melvelor.register.jobvalidation;

import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.business.MelvelorBusinessException;
import de.melvelor.register.dataexchange.JobHelper;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.jobcontext.IJobContext;
import de.melvelor.register.jobcontext.IJobContextFactory;

/**
 * Validates a job by running the test suite initialized with a {@link JobFacade} instance.
 *
 */
public final class TestSuiteValidation {
	/**
	 * Registers itself on one test at a time, records what that test reports through jobValidated,
	 * and is dropped after one validation.
	 */
	private static class ThrowAwayListener implements IJobValidationTestListener {
		private final JobValidationTestResultMap testResultMap = new JobValidationTestResultMap();
		
		IJobValidationTestResult isReadyForProduction(IJobValidationTestSuite testSuite) {
			IJobValidationTestResult result;
			
			// Each test runs only if all earlier ones passed; the first failing result is returned
			// as is, with its cause and validation job, and later tests are skipped. For example,
			// if getMoreThanOnePrintUnit fails, none of the sensor or backside tests run.
			result = runTest(testSuite.getEachPrintUnitPrintsAtLeastOneMark());
			if (!result.isTestOK()) {
				return result;
			}
			result = runTest(testSuite.getMoreThanOnePrintUnit());
			if (!result.isTestOK()) {
				return result;
			}
			
			result = runTest(testSuite.getEachPrintUnitHasActiveMarkField());
			if (!result.isTestOK()) {
				return result;
			}
			
			result = runTest(testSuite.getEachControlledPrintUnitHasRefPrintUnitForSequential());
			if (!result.isTestOK()) {
				return result;
			}

			result = runTest(testSuite.getEachPrintUnitControlledByWebWeb1HasRefPrintUnitForFix());
			if (!result.isTestOK()) {
				return result;
			}
			
      result = runTest(testSuite.getEachSymmetricMarkFieldInnermostMarkPairIsPrintedByFirstUnit());
      if (!result.isTestOK()) {
        return result;
      }
     
			result = runTest(testSuite.getEachControlledPrintUnitHasCorrectlyActivatedRegisters());
			if (!result.isTestOK()) {
				return result;
			}

			result = runTest(testSuite.getEachActiveSensorHasIncrementalEncoder());
			if (!result.isTestOK()) {
				return result;
			}
			result = runTest(testSuite.getEachControlledPrintUnitIsMeasuredByASensor());
			if (!result.isTestOK()) {
				return result;
			}
			result = runTest(testSuite.getEachActiveSensorCanMeasureNumberOfMarks());
			if (!result.isTestOK()) {
				return result;
			}
			result = runTest(testSuite.getEachActiveSensorHasUnambiguousMountedRotation());
			if (!result.isTestOK()) {
				return result;
			}
			result = runTest(testSuite.getEachActiveSensorHasUnambiguousGateTracking());
			if (!result.isTestOK()) {
				return result;
			}
			result = runTest(testSuite.getEachActiveSensorHasUnambiguousMeasuringMethod());
			if (!result.isTestOK()) {
				return result;
			}
			result = runTest(testSuite.getEachActiveSensorHasUnambiguousPartialMarkField());
			if (!result.isTestOK()) {
				return result;
			}
			
			result = runTest(testSuite.getEachActiveSensorHasWellDefinedMarkOrder());
			if (!result.isTestOK()) {
				return result;
			}			
			
			result = runTest(testSuite.getEachActiveSensorIsReady());
			if (!result.isTestOK()) {
				return result;
			}

			result = runTest(testSuite.getSyncMarksHaveAssignedPrintUnit());
			if (!result.isTestOK()) {
				return result;
			}
			result = runTest(testSuite.getSyncMarksMeasuredByFirstSensor());
			if (!result.isTestOK()) {
				return result;
			}
			result = runTest(testSuite.getEachAssignedMarkFitsIntoFormatSize());
			if (!result.isTestOK()) {
				return result;
			}
			result = runTest(testSuite.getEachMeasuringSensorHasValidDotMarkPositions());
			if (!result.isTestOK()) {
				return result;
			}
      result = runTest(testSuite.getEqualFormatSizeForCylinderCylinder());
      if (!result.isTestOK()) {
        return result;
      }
      result = runTest(testSuite.getBacksidePrintUnitMasterHasAutomaticGateTracking());
      if (!result.isTestOK()) {
        return result;
      }
      result = runTest(testSuite.getBacksidePrintUnitMasterAndSlaveAreInWebCylinder());
      if (!result.isTestOK()) {
        return result;
      }

      result = runTest(testSuite.getBacksidePrintUnitMasterAndSlaveHaveSideAgainstFixValue());
      if (!result.isTestOK()) {
        return result;
      }
      
      result = runTest(testSuite.getBacksidePrintUnitMasterRegistersControllersAreActivated());
      if (!result.isTestOK()) {
        return result;
      }

      // Reached only when every test above passed; this success result has no failure cause and no
      // ValidationJob, so callers get null from both.
      final IJobValidationTestResult okTestResult = new IJobValidationTestResult() {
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
		private IJobValidationTestResult runTest(IJobValidationTest test) {
			// The result is read from the map after runTest, so it is whatever this test reported
			// to jobValidated; removing the listener keeps later runs of the same test from
			// writing into this map.
			test.addListener(this);
			test.runTest();
			test.removeListener(this);
			return testResultMap.getLastTestResult(test);
		}

		@Override
		public void jobValidated(IJobValidationTest test,
				IJobValidationTestResult result) {
			// Called by a test while it runs; a later report for the same test replaces the
			// earlier one.
			testResultMap.setLastTestResult(test, result);
		}
	}

	public static IJobValidationTestResult validateJob(final JobFacade jobFacade)
			throws MelvelorBusinessException {
		IJobValidationTestResult result;
		
		final IJobContextFactory jobContextFactory = (IJobContextFactory)InterfaceManager.getInstance().queryInterface(IJobContextFactory.class.getName());
		final IJobContext jobContext = jobContextFactory.createContextForJob(JobHelper.cloneJobFacade(jobFacade));
		
		final ValidationContext validationContext = ValidationContextFactory
				.createValidationContext(jobContext);

		result = validate(validationContext.getJobValidationTestSuite());

		// Disposes the validation context before the job context it was created from, then returns
		// the result.
		validationContext.dispose();
		jobContext.dispose();
		return result;
	}

	/**
	 * Uses a fresh listener per call, so results from an earlier validation never count toward
	 * this one.
	 */
	public static IJobValidationTestResult validate(IJobValidationTestSuite testSuite) {
		final ThrowAwayListener listener = new ThrowAwayListener();
		return listener.isReadyForProduction(testSuite);
	}
}
