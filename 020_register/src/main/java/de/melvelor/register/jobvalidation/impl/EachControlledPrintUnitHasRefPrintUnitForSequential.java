/*
 * Fails every active and controlled print unit whose sequential reference mark listenable reads
 * null. doTest gathers these units in one list and reports them through testFailed, or calls
 * testOK when none are missing.
 */
package de.melvelor.register.jobvalidation.impl;

import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarkAssignment;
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
		final List<IPrintUnitFacade> failedPrintUnits = new ArrayList<IPrintUnitFacade>();
		final ReferenceMarkAssignment referenceMarkAssignment = getReferenceMarkAssignment();
		for (final IPrintUnitFacade printUnitFacade : getPrintUnitContainerFacade().getPrintUnits(
				IPrintUnitContainerFacade.ACTIVE_CONTROLLED)) {
			// Only null counts as missing. Any assigned mark passes here whatever its position,
			// which the format size test checks instead.
			if (referenceMarkAssignment.getSequentialReferenceMarkListenable(printUnitFacade).readAdmitNullValue() == null) {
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
