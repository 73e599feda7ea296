/*
 * Job validation check that collects active, controlled printer units whose partial mark field is
 * unset in the job's mark field assignment. It passes those units to testFailed, or calls testOK
 * when none is found.
 */
package de.melvelor.register.jobvalidation.impl;

import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.jobvalidation.IJobValidationTestFailedOnPrintUnits;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class EachPrintUnitHasActiveMarkField extends AbstractJobValidationTest {

	EachPrintUnitHasActiveMarkField() {
		super(IJobValidationTestSuite.ValidationJob.EACH_PRINT_UNIT_HAS_ACTIVE_MARK_FIELD);
	}

	@Override
	protected void doTest() {
		final List<IPrintUnitFacade> failedPrintUnits = new ArrayList<IPrintUnitFacade>();
		for (IPrintUnitFacade printUnitFacade : getPrintUnitContainerFacade().getPrintUnits(
				IPrintUnitContainerFacade.ACTIVE_CONTROLLED)) {
			// A unit fails only when its mark field listenable exists but holds null. A unit with
			// no listenable is skipped, and the null check is ordered before readAdmitNullValue so
			// that this case does not throw a NullPointerException.
			if (printUnitFacade.isActive()
					&& printUnitFacade.isPrinter()
					&& getJobContext().getMarkfieldAssignment().getPartialMarkFieldListenable(printUnitFacade) != null
					&& getJobContext().getMarkfieldAssignment().getPartialMarkFieldListenable(printUnitFacade)
							.readAdmitNullValue() == null) {
				failedPrintUnits.add(printUnitFacade);
			}
		}
		if (failedPrintUnits.isEmpty()) {
			testOK();
		} else {
			testFailed(new IJobValidationTestFailedOnPrintUnits() {

				@Override
				public Collection<IPrintUnitFacade> getFailedPrintUnits() {
					return failedPrintUnits;
				}

			});
		}
	}

}
