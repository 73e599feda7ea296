/*
 * Fails the job for each print unit returned for ACTIVE_CONTROLLED whose measured-marks assignment
 * validation state is IInvalid with reason bit 4 or bit 0x10 set. doTest reads every unit's
 * property from the shared manager and tests the reason bits. Matching units are collected, and an
 * empty list gives testOK while a non-empty one goes to testFailed.
 */
package de.melvelor.register.jobvalidation.impl;

import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.measuredmarksassignmentproperty.IInvalid;
import de.melvelor.register.business.measuredmarksassignmentproperty.IMeasuredMarksAssignmentProperty;
import de.melvelor.register.business.measuredmarksassignmentproperty.IValidationState;
import de.melvelor.register.business.measuredmarksassignmentproperty.MeasuredMarksAssignmentPropertyManager;
import de.melvelor.register.jobvalidation.IJobValidationTestFailedOnPrintUnits;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class EachControlledPrintUnitHasRefPrintUnitForSequential extends AbstractJobValidationTest {
	
	EachControlledPrintUnitHasRefPrintUnitForSequential() {
		super(IJobValidationTestSuite.ValidationJob.EACH_CONTROLLED_PRINT_UNIT_HAS_REF_PRINT_UNIT_FOR_SEQUENTIAL);
	}

	@Override
	protected void doTest() {
		final List<IPrintUnitFacade> failedPrintUnits = new ArrayList<>();
		MeasuredMarksAssignmentPropertyManager propertyManager = super.getPrintUnitContainerFacade().getMeasuredMarksAssignmentPropertyManager();
		propertyManager.getValidationState();
		for (final IPrintUnitFacade puf : super.getPrintUnitContainerFacade().getPrintUnits(IPrintUnitContainerFacade.ACTIVE_CONTROLLED)) {
			IMeasuredMarksAssignmentProperty prop = propertyManager.getMeasuredMarksAssignmentProperty(puf);
			// Only IInvalid states can fail; any other state passes without its reason being read.
			IValidationState state = prop.getValidationState();
			if (state instanceof IInvalid) {
				// Reason is a bit set, tested bit by bit: 0x06 fails on bit 4, 0x12 fails on bit
				// 0x10, and 0x0B passes because neither bit is set.
				if ((((IInvalid) state).getReason() & 4) == 4 ||
						(((IInvalid) state).getReason() & 0x10) == 0x10) {
					failedPrintUnits.add(puf);
				}
			}
		}
		if (failedPrintUnits.isEmpty()) {
			testOK();
		} else {
			// The failure cause exposes the collected list directly.
			testFailed(new IJobValidationTestFailedOnPrintUnits() {
				@Override
				public Collection<IPrintUnitFacade> getFailedPrintUnits() {
					return failedPrintUnits;
				}
			});
		}
	}
}
