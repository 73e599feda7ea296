package de.melvelor.register.jobvalidation.glue;

import de.melvelor.register.jobvalidation.IJobValidationTest;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;

import java.util.ArrayList;
import java.util.List;

/**
 * Connect Business events to the notification of the test runnable.
 *
 */
abstract class AbstractBusinessGlue {

	/**
	 * Filled by glue and emptied by unglue in the subclasses. runTests calls each test in
	 * insertion order on the thread that delivers the event.
	 */
	protected final List<IJobValidationTest> tests = new ArrayList<>();

	/**
	 * run all tests in the test collection
	 */
	protected final void runTests() {

		// run tests
		tests.forEach(t -> t.runTest());
	}

	/**
	 * @param businessTopic the object being listened to
	 */
	abstract void unglue(Object businessTopic);

	/**
	 * @param testSuite the {@link IJobValidationTestSuite}
	 * @param businessTopic the object listened to
	 */
	abstract void glue(IJobValidationTestSuite testSuite, Object businessTopic);

}
