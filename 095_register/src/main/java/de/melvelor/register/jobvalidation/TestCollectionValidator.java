package de.melvelor.register.jobvalidation;

import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Runs validation tests in order and returns the result of the last test that ran.
 */
public final class TestCollectionValidator {

  /** Logger. */
  private static final Logger logger = Logger.getLogger(TestCollectionValidator.class);

  /** Result of the validation. */
  private static IJobValidationTestResult validationResult;

  /**
   * Validates a collection of validation tests.
   * <ul>
   * <li>First time validation fails, all checks will be interrupted.</li>
   * <li>A listener collecting the result is added to each test while it runs.</li>
   * </ul>
   * 
   * @param validationList
   *          validation tests to be validated.
   * @return result of the tests
   */
  public static IJobValidationTestResult validate(Collection<IJobValidationTest> validationList) {
    // Keeps whatever result a test reports while the listener is attached; the field is static and
    // shared by all calls.
    IJobValidationTestListener validationListener = new IJobValidationTestListener() {
      public void jobValidated(IJobValidationTest test, IJobValidationTestResult result) {
        validationResult = result;
      }
    };

    // Reset here, so an empty list returns null.
    validationResult = null;

    try {
      for (IJobValidationTest validation : validationList) {
        /*
         * Adding listener
         */
        validation.addListener(validationListener);
        /*
         * Start test
         */
        validation.runTest();
        /*
         * Removing listener
         */
        validation.removeListener(validationListener);

        // Stops at the first failing test, so its result is returned and later tests do not run.
        if (!validationResult.isTestOK()) {
          /*
           * Break if test failed
           */
          break;
        }
      }
    }
    catch (final Throwable exception) {
      // Any throwable, including a null result when no test has reported yet, ends the run with a
      // failing result.
      logger.error("", exception);

      validationResult = new IJobValidationTestResult() {

        @Override
        public boolean isTestOK() {
          return false;
        }

        @Override
        public IJobValidationTestFailedCause getTestFailedCause() {
          // The cause carries no details, and the validation job is null.
          return new IJobValidationTestFailedCause() {
          };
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
