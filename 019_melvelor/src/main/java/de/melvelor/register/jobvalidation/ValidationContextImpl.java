/*
 * Builds a validation test suite for one job context and binds it to the job's business objects,
 * so that changes there rerun the matching tests. The constructor creates the suite, lets a
 * TestSuiteBusinessGlue register listeners on the machine properties, the mark field container,
 * the print unit container and that container's two property managers, and then initialises the
 * suite.
 */
package de.melvelor.register.jobvalidation;

import de.melvelor.register.jobcontext.IJobContext;
import de.melvelor.register.jobvalidation.glue.TestSuiteBusinessGlue;
import de.melvelor.register.jobvalidation.impl.JobValidationTestSuite;

class ValidationContextImpl implements ValidationContext {

	private final IJobContext jobContext;
	private final IJobValidationTestSuite jobValidationTestSuite;
	private final TestSuiteBusinessGlue testSuiteBusinessGlue = new TestSuiteBusinessGlue();

	ValidationContextImpl(final IJobContext jobContext) {

		this.jobContext = jobContext;

		// The suite is created here rather than passed in, so each context owns its own suite.
		jobValidationTestSuite = new JobValidationTestSuite();

		testSuiteBusinessGlue.doGlue(jobValidationTestSuite, jobContext.getJobMachineProperties(),
				jobContext.getMarkenfeldContainerFacade(), jobContext.getPrintUnitContainerFacade(),
				jobContext.getPrintUnitContainerFacade().getMeasuredMarksAssignmentPropertyManager(),
				jobContext.getPrintUnitContainerFacade().getPrintedMarksPropertyManager());

		jobValidationTestSuite.init(jobContext.getModelElementAccess(),
				jobContext.getPrintUnitContainerFacade(), jobContext.getMarkenfeldContainerFacade());
	}

	/**
	 * @return the jobValidationTestSuite
	 */
	@Override
	public IJobValidationTestSuite getJobValidationTestSuite() {
		return jobValidationTestSuite;
	}

	/**
	 * disconnect and free all connections
	 */
	@Override
	public void dispose() {
		// The objects are read from jobContext again, so detaching targets whatever the context
		// returns when dispose is called.
		testSuiteBusinessGlue.doUnGlue(jobContext.getJobMachineProperties(), jobContext.getMarkenfeldContainerFacade(),
				jobContext.getPrintUnitContainerFacade(),
				jobContext.getPrintUnitContainerFacade().getMeasuredMarksAssignmentPropertyManager(),
				jobContext.getPrintUnitContainerFacade().getPrintedMarksPropertyManager());
	}
}
