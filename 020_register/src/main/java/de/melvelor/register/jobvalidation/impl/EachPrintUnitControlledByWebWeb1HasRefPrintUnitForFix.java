/*
 * Job validation check that flags each active, controlled print unit measured web-to-web-1 or
 * web-to-cylinder whose fix reference mark is unset. The filter selects the units. The loop reads
 * each unit's fix reference mark from the job's reference mark assignment. Failed units go to
 * testFailed, and an empty list reports testOK.
 */
package de.melvelor.register.jobvalidation.impl;

import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarkAssignment;
import de.melvelor.register.jobvalidation.IJobValidationTestFailedOnPrintUnits;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;
import de.melvelor.register.machine.measuring.MeasuringMethod;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class EachPrintUnitControlledByWebWeb1HasRefPrintUnitForFix extends AbstractJobValidationTest {

	EachPrintUnitControlledByWebWeb1HasRefPrintUnitForFix() {
		super(IJobValidationTestSuite.ValidationJob.EACH_PRINT_UNIT_CONTROLLED_BY_WEBWEB1_HAS_REF_PRINT_UNIT_FOR_FIX);
	}

	@Override
	protected void doTest() {
		final List<IPrintUnitFacade> failedPrintUnits = new ArrayList<IPrintUnitFacade>();
		ReferenceMarkAssignment referenceMarkAssignment = getReferenceMarkAssignment();
		// Both conditions must hold. A unit with a null measuring method matches neither equals
		// call, so it is filtered out rather than failed.
		IPrintUnitContainerFacade.PuFilter ww1wcFilter = new IPrintUnitContainerFacade.PuFilter() {

			@Override
			public boolean accepts(IPrintUnitFacade printUnitFacade) {
				MeasuringMethod measuringMethod = (MeasuringMethod) printUnitFacade.getMeasuringMethodProperty()
						.getMeasuringMethodListenable().readAdmitNullValue();
				return printUnitFacade.isActiveAndControlled()
						&& (MeasuringMethod.WEB_WEB_1.equals(measuringMethod) || MeasuringMethod.WEB_CYLINDER
								.equals(measuringMethod));
			}
		};
		for (IPrintUnitFacade printUnitFacade : getPrintUnitContainerFacade().getPrintUnits(ww1wcFilter)) {
			// A unit fails only on a null value. A unit with any fix reference mark set passes.
			if (referenceMarkAssignment.getFixReferenceMarkListenable(printUnitFacade).readAdmitNullValue() == null) {
				failedPrintUnits.add(printUnitFacade);
			}
		}
		if (failedPrintUnits.isEmpty()) {
			testOK();
		} else {
			// The anonymous result returns the same list that was filled in the loop above, so it
			// holds exactly the units collected there.
			testFailed(new IJobValidationTestFailedOnPrintUnits() {

				@Override
				public Collection<IPrintUnitFacade> getFailedPrintUnits() {
					return failedPrintUnits;
				}

			});
		}
	}
}
