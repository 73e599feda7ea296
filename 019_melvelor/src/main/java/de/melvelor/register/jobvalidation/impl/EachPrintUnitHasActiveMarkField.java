/*
 * Fails the job for printer units among those returned for ACTIVE_CONTROLLED whose measured-marks
 * assignment state is IInvalid with a reason of exactly 1. Each unit's state is taken from its own
 * property, not from the container's manager. Offending units are collected, and the outcome is
 * testOK for none or testFailed with the list.
 */
package de.melvelor.register.jobvalidation.impl;

import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.measuredmarksassignmentproperty.IInvalid;
import de.melvelor.register.business.measuredmarksassignmentproperty.IValidationState;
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
		final List<IPrintUnitFacade> failedPrintUnits = new ArrayList<>();
		for (final IPrintUnitFacade puf : super.getPrintUnitContainerFacade().getPrintUnits(IPrintUnitContainerFacade.ACTIVE_CONTROLLED)) {
			// Units reported as inactive or as non-printers are skipped before their state is
			// read.
			if (!puf.isActive() || !puf.isPrinter()) {
				continue;
			}
			IValidationState validationState = puf.getMeasuredMarksAssignmentProperty().getValidationState();
			// This is an equality test, not a bit test: reason 1 fails, while reason 3 passes even
			// though bit 1 is set.
			if (validationState instanceof IInvalid && ((IInvalid)validationState).getReason() == 1) {
				failedPrintUnits.add(puf);
			}
		}
		
		// An empty list passes; otherwise the list itself is the failure cause.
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
