/*
 * Validation context for a job that is being edited. It builds and initialises a test suite, glues
 * the business glue to the job context, and keeps that glue in step with the job context's
 * lifecycle and change events. INIT re-glues and DISPOSE unglues. Context-changed flags are
 * forwarded to the glue, where PreparationContextValidationPublisherImpl picks them up. dispose
 * detaches both listeners and unglues.
 */
package de.melvelor.register.jobvalidation;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.jobcontext.IEditJobContext;
import de.melvelor.register.job.jobcontext.JobContext;
import de.melvelor.register.jobvalidation.glue.TestSuiteBusinessGlue;
import de.melvelor.register.jobvalidation.impl.JobValidationTestSuite;

class PreparationValidationContext implements ValidationContext {

	private final IJobValidationTestSuite jobValidationTestSuite;
	private final TestSuiteBusinessGlue testSuiteBusinessGlue;
	private final IEditJobContext jobContext;

	PreparationValidationContext(IEditJobContext jobContext, TestSuiteBusinessGlue testSuiteBusinessGlue) {
		this.jobContext = jobContext;
		this.testSuiteBusinessGlue = testSuiteBusinessGlue;
		// The suite is initialised and the glue attached before the listeners are added, so no
		// update can arrive for an unglued context.
		jobValidationTestSuite = new JobValidationTestSuite();
		jobValidationTestSuite.init(jobContext);
		testSuiteBusinessGlue.glue(jobContext);
		jobContext.getUpdateJobContextListenable().addListener(updateJobContextListener, false);
		jobContext.getContextChangedListenable().addListener(contextChangedListener, false);
	}

	@Override
	public IJobValidationTestSuite getJobValidationTestSuite() {
		return jobValidationTestSuite;
	}

	@Override
	public void dispose() {
		// Listeners are removed before ungluing, so no late INIT event can glue the context again
		// after disposal.
		jobContext.getContextChangedListenable().removeListener(contextChangedListener);
		jobContext.getUpdateJobContextListenable().removeListener(updateJobContextListener);
		testSuiteBusinessGlue.unglue();
	}
	
	private Listenable.Listener<JobContext.JobContextUpdate> updateJobContextListener = new Listenable.Listener<JobContext.JobContextUpdate>() {

		@Override
		public void changed(JobContext.JobContextUpdate jobContextUpdateState) {
			// The glue follows the job context's lifecycle: DISPOSE detaches it, and INIT
			// re-attaches it to the same context object. Other updates are ignored.
			if (jobContextUpdateState.equals(JobContext.JobContextUpdate.DISPOSE)) {
				testSuiteBusinessGlue.unglue();
			} else if (jobContextUpdateState.equals(JobContext.JobContextUpdate.INIT)) {
				testSuiteBusinessGlue.glue(jobContext);
			}
		}
	};

	private Listenable.Listener<Boolean> contextChangedListener = new Listenable.Listener<Boolean>() {
		@Override
		public void changed(Boolean changed) {
			// Forwards every flag, including FALSE, to the glue, which passes it on to the
			// publisher's listener.
			testSuiteBusinessGlue.setContextChanged(changed);
		}
	};
}
