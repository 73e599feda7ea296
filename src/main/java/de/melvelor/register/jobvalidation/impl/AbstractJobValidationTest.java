/*
 * Gives the job validation tests their shared machinery: it holds the job context, the listeners
 * and the latest result, and turns a subclass's verdict into listener callbacks. runTest delegates
 * to doTest, which each subclass implements and ends by calling testOK or testFailed. Each of
 * these two stores its result as lastResult and passes it to every registered listener. A listener
 * added later immediately receives that stored result.
 */
package de.melvelor.register.jobvalidation.impl;

import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmarkfields.IJobMarkFieldContainerFacade;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuredMarksAssignment;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksAssignment;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarkAssignment;
import de.melvelor.register.jobvalidation.IJobValidationTest;
import de.melvelor.register.jobvalidation.IJobValidationTestFailedCause;
import de.melvelor.register.jobvalidation.IJobValidationTestListener;
import de.melvelor.register.jobvalidation.IJobValidationTestResult;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractJobValidationTest implements IJobValidationTest {

	private final IJobValidationTestSuite.ValidationJob validationJob;

	/**
	 * One shared result for every passing test. Unlike failure results, it returns null for both
	 * the failed cause and the validation job.
	 */
	private static final IJobValidationTestResult RESULT_OK = new IJobValidationTestResult() {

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

	private final List<IJobValidationTestListener> listeners = new ArrayList<IJobValidationTestListener>();

	/**
	 * Stays null until the first testOK or testFailed; each call replaces the earlier result,
	 * which is then replayed to newly added listeners.
	 */
	private IJobValidationTestResult lastResult;

	private IJobContext jobContext;

	protected AbstractJobValidationTest(final IJobValidationTestSuite.ValidationJob validationJob) {
		this.validationJob = validationJob;
	}

	/**
	 * Must precede runTest: until then jobContext is null, and every facade accessor below would
	 * throw a NullPointerException.
	 */
	final void init(final IJobContext aJobContext) {
		jobContext = aJobContext;
	}

	@Override
	public final void runTest() {
		doTest();
	}

	@Override
	public final void addListener(final IJobValidationTestListener listener) {
		listeners.add(listener);
		// Before any run there is no result to replay, so the new listener only hears about later
		// runs.
		if (lastResult != null) {
			listener.jobValidated(this, lastResult);
		}
	}

	@Override
	public final void removeListener(final IJobValidationTestListener listener) {
		listeners.remove(listener);
	}

	protected IJobContext getJobContext() {
		return jobContext;
	}

	protected IPrintUnitContainerFacade getPrintUnitContainerFacade() {
		return jobContext.getPrintUnitContainerFacade();
	}

	protected IJobMarkFieldContainerFacade getMarkenfeldContainerFacade() {
		return jobContext.getMarkenfeldContainerFacade();
	}

	protected ModelElementAccess getModelElementAccess() {
		return jobContext.getModelElementAccess();
	}

	protected PrintedMarksAssignment getPrintedMarksAssignment() {
		return jobContext.getPrintedMarksAssignment();
	}

	protected MeasuredMarksAssignment getMeasuredMarksAssignment() {
		return jobContext.getMeasuredMarkAssignment();
	}

	protected ReferenceMarkAssignment getReferenceMarkAssignment() {
		return jobContext.getReferenceMarkAssignment();
	}

	protected abstract void doTest();

	protected final void testOK() {
		lastResult = RESULT_OK;
		for (final IJobValidationTestListener listener : listeners) {
			listener.jobValidated(this, RESULT_OK);
		}
	}

	protected final void testFailed(final IJobValidationTestFailedCause cause) {
		// Each failure builds a new result carrying the given cause and this test's validation
		// job.
		lastResult = new IJobValidationTestResult() {

			@Override
			public boolean isTestOK() {
				return false;
			}

			@Override
			public IJobValidationTestFailedCause getTestFailedCause() {
				return cause;
			}

			@Override
			public IJobValidationTestSuite.ValidationJob getValidationJob() {
				return validationJob;
			}
		};
		for (final IJobValidationTestListener listener : listeners) {
			listener.jobValidated(this, lastResult);
		}
	}

}
