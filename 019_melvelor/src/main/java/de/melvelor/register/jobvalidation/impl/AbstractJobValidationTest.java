package de.melvelor.register.jobvalidation.impl;

import de.melvelor.register.business.IMarkenfeldContainerFacade;
import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.jobvalidation.IJobValidationTest;
import de.melvelor.register.jobvalidation.IJobValidationTestFailedCause;
import de.melvelor.register.jobvalidation.IJobValidationTestListener;
import de.melvelor.register.jobvalidation.IJobValidationTestResult;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Provides common functionality for all tests for which the test result must be
 * calculated lazy.
 */
public abstract class
	AbstractJobValidationTest
	implements
		IJobValidationTest
{
	/**
	 * Handed out by failed results only; OK results report no validation job.
	 */
	private final IJobValidationTestSuite.ValidationJob validationJob;

	/**
	 * Shared by every test. An OK result carries no cause and no validation job, so it needs no
	 * per-test state.
	 */
	private final static IJobValidationTestResult RESULT_OK = new IJobValidationTestResult()
	{
		/**
		 * @see de.melvelor.register.jobvalidation.IJobValidationTestResult#isTestOK()
		 */
		@Override
		public boolean isTestOK()
		{
			return true;
		}

		/**
		 * @see de.melvelor.register.jobvalidation.IJobValidationTestResult#getTestFailedCause()
		 */
		@Override
		public IJobValidationTestFailedCause getTestFailedCause()
		{
			return null;
		}

		/**
		 * @see de.melvelor.register.jobvalidation.IJobValidationTestResult#getValidationJob()
		 */
		@Override
		public IJobValidationTestSuite.ValidationJob getValidationJob()
		{
			//everything is fine -> no validation job
			return null;
		}
	};

	/**
	 * A listener added twice is notified twice, and removeListener drops only one occurrence.
	 */
	private final List<IJobValidationTestListener>
		listeners = new ArrayList<IJobValidationTestListener>();

	/**
	 * Null until the first testOK or testFailed. Each later result overwrites it, so a late
	 * listener sees only the most recent one.
	 */
	private IJobValidationTestResult lastResult;

	/**
	 * These stay null until init runs. Subclasses read them through the getters in doTest.
	 */
	private IPrintUnitContainerFacade printUnitContainerFacade;
	private IMarkenfeldContainerFacade markFieldContainerFacade;
	private ModelElementAccess modelElementAccess;

	/**
	 * Creates a new test with a {@link IJobValidationTestSuite.ValidationJob}.
	 */
	protected
	AbstractJobValidationTest(final IJobValidationTestSuite.ValidationJob validationJob)
	{
		this.validationJob = validationJob;
	}

	/**
	 * Initializes internal members. To be called only by the
	 * {@link IJobValidationTestSuite}.
	 */
	final
	void init(
			ModelElementAccess aModelElementAccess,
			IPrintUnitContainerFacade aPrintUnitContainerFacade,
			IMarkenfeldContainerFacade aMarkFieldContainerFacade)
	{
		// Must happen before runTest, because doTest implementations use these members.
		this.modelElementAccess = aModelElementAccess;
		this.printUnitContainerFacade = aPrintUnitContainerFacade;
		this.markFieldContainerFacade = aMarkFieldContainerFacade;
	}

	/**
	 * @see de.melvelor.register.jobvalidation.IJobValidationTest#runTest()
	 */
	@Override
	public final void
	runTest()
	{
		// May return before any result is reported. The subclass calls testOK or testFailed once
		// its calculation completes.
		doTest();
	}

	/**
	 * @see de.melvelor.register.jobvalidation.IJobValidationTest#addListener(de.melvelor.register.jobvalidation.IJobValidationTestListener)
	 */
	@Override
	public final void
	addListener(final IJobValidationTestListener listener)
	{
		listeners.add(listener);
		// Replays the latest result, so a listener registered after the test finished still learns
		// the outcome.
		if (lastResult != null)
		{
			listener.jobValidated(this, lastResult);
		}
	}

	/**
	 * @see de.melvelor.register.jobvalidation.IJobValidationTest#removeListener(de.melvelor.register.jobvalidation.IJobValidationTestListener)
	 */
	@Override
	public final void
	removeListener(final IJobValidationTestListener listener)
	{
		listeners.remove(listener);
	}

	/**
	 * @return the {@link IPrintUnitContainerFacade}.
	 */
	protected IPrintUnitContainerFacade
	getPrintUnitContainerFacade()
	{
		return printUnitContainerFacade;
	}

	/**
	 * @return the {@link ModelElementAccess}
	 */
	protected ModelElementAccess
	getModelElementAccess()
	{
		return modelElementAccess;
	}

	/**
	 * @return the {@link IMarkenfeldContainerFacade}.
	 */
	protected IMarkenfeldContainerFacade
	getMarkFieldContainerFacade()
	{
		return markFieldContainerFacade;
	}

	/**
	 * Subclasses should call this method to indicate that the test is OK.
	 */
	protected final void
	testOK()
	{
		// Stored before notifying. Listeners must not add or remove listeners inside jobValidated,
		// because the ArrayList iterator then throws ConcurrentModificationException.
		lastResult = RESULT_OK;
		for (final Iterator<IJobValidationTestListener> it = listeners.iterator(); it.hasNext();)
		{
			it.next().jobValidated(this, RESULT_OK);
		}
	}

	/**
	 * Subclasses should call this method to indicate that the test has failed.
	 */
	protected final void
	testFailed(final IJobValidationTestFailedCause cause)
	{
		// A new result per failure binds this call's cause to this test's validation job.
		lastResult = new IJobValidationTestResult()
		{
			/**
			 * @see de.melvelor.register.jobvalidation.IJobValidationTestResult#isTestOK()
			 */
			@Override
			public boolean isTestOK()
			{
				return false;
			}
			/**
			 * @see de.melvelor.register.jobvalidation.IJobValidationTestResult#getTestFailedCause()
			 */
			@Override
			public IJobValidationTestFailedCause
			getTestFailedCause()
			{
				return cause;
			}
			/**
			 * @see de.melvelor.register.jobvalidation.IJobValidationTestResult#getValidationJob()
			 */
			@Override
			public IJobValidationTestSuite.ValidationJob
			getValidationJob()
			{
				return validationJob;
			}
		};
		for (final Iterator<IJobValidationTestListener> it = listeners.iterator(); it.hasNext();)
		{
			it.next().jobValidated(this, lastResult);
		}
	}

	/**
	 * Subclasses must implement this.<br>
	 * To indicate failure/success, they must execute one of
	 * {@link #testOK()} or {@link #testFailed(IJobValidationTestFailedCause)}.
	 * Only the subclass can decide when all calculations complete.<br>
	 * @see de.melvelor.register.jobvalidation.IJobValidationTest#runTest()
	 */
	protected abstract void
	doTest();
}
