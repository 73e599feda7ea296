/*
 * Fails the job for each print unit returned for ACTIVE_CONTROLLED whose printed-marks validation
 * state is Invalid with reason bit 1 set. These states come from the container's
 * PrintedMarksPropertyManager, and Invalid is the concrete class from that package. Offending
 * units are collected, and an empty list gives testOK while a non-empty one goes to testFailed.
 */
package de.melvelor.register.jobvalidation.impl;

import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.printedmarksproperty.IValidationState;
import de.melvelor.register.business.printedmarksproperty.Invalid;
import de.melvelor.register.business.printedmarksproperty.PrintedMarksPropertyManager;
import de.melvelor.register.jobvalidation.IJobValidationTestFailedOnPrintUnits;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class EachPrintUnitPrintsAtLeastOneMark extends AbstractJobValidationTest {
	
	EachPrintUnitPrintsAtLeastOneMark() {
		super(IJobValidationTestSuite.ValidationJob.EACH_PRINT_UNIT_PRINTS_AT_LEAST_ONE_MARK);
	}
	
	@Override
	protected void doTest() {
		final List<IPrintUnitFacade> failedPrintUnits = new ArrayList<>();
		PrintedMarksPropertyManager propertyManager = super.getPrintUnitContainerFacade().getPrintedMarksPropertyManager();
		for (final IPrintUnitFacade puf : super.getPrintUnitContainerFacade().getPrintUnits(IPrintUnitContainerFacade.ACTIVE_CONTROLLED)) {
			// The manager is queried with the unit's index plus one, so the unit with index 0 is
			// looked up under 1.
			IValidationState state = propertyManager.getValidationState(puf.getIndex() + 1);
			// A bit test on the lowest bit: reason 1 or 3 fails, while reason 2 passes.
			if (state instanceof Invalid && (((Invalid)state).getReason() & 1) == 1) {
				failedPrintUnits.add(puf);
			}
		}
		if (failedPrintUnits.isEmpty()) {
			testOK();
		} else {
			// The collected list is returned as the failure cause.
			testFailed(new IJobValidationTestFailedOnPrintUnits() {
				@Override
				public Collection<IPrintUnitFacade> getFailedPrintUnits() {
					return failedPrintUnits;
				}
			});
		}
	}
	

}
