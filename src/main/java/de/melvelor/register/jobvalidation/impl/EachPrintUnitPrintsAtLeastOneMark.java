/*
 * Job validation check that reports active, controlled print units with no printed marks assigned.
 * Each unit's printed mark list comes from the job's printed marks assignment. Failed units go to
 * testFailed; otherwise testOK is called.
 */
package de.melvelor.register.jobvalidation.impl;

import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksAssignment;
import de.melvelor.register.jobvalidation.IJobValidationTestFailedOnPrintUnits;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;
import de.melvelor.register.machine.measuring.MeasuringMethod;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class EachPrintUnitPrintsAtLeastOneMark extends AbstractJobValidationTest {

	EachPrintUnitPrintsAtLeastOneMark() {
		super(IJobValidationTestSuite.ValidationJob.EACH_PRINT_UNIT_PRINTS_AT_LEAST_ONE_MARK);
	}

	@Override
	protected void doTest() {
		final List<IPrintUnitFacade> failedPrintUnits = new ArrayList<IPrintUnitFacade>();
		PrintedMarksAssignment printedMarksAssignment = getPrintedMarksAssignment();
		// The empty-list check runs first, so the measuring method is read only for units without
		// printed marks. The second condition is a reference comparison against WEB_CYLINDER. A
		// unit with a null method counts as not web-cylinder, so if it has no marks it fails.
		for (IPrintUnitFacade printUnitFacade : getPrintUnitContainerFacade().getPrintUnits(
				IPrintUnitContainerFacade.ACTIVE_CONTROLLED)) {
			// Web-cylinder units are exempt from this check
			if (printedMarksAssignment.getPrintedMarksListenable(printUnitFacade)
					.readAdmitNullValue().getPrintedMarksList().isEmpty()
					&& printUnitFacade.getPrintUnitEntity().getMeasurementEntity().getMeasuringMethodItem().getValueListenable().readAdmitNullValue() != MeasuringMethod.WEB_CYLINDER) {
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
