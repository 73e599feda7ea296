/*
 * Job validation check that collects controlled print units measured web-to-web-1 or
 * web-to-cylinder whose fix reference marks collection is empty. A PuFilter reads each unit's
 * measuring method through its print unit entity and combines it with the container's CONTROLLED
 * filter. Each unit that passes is then looked up in the reference mark assignment. Failures are
 * reported through testFailed, or testOK is called when the list stays empty.
 */
package de.melvelor.register.jobvalidation.impl;

import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarkAssignment;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarks;
import de.melvelor.register.jobvalidation.IJobValidationTestFailedOnPrintUnits;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;
import de.melvelor.register.machine.measuring.MeasuringMethod;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Contains the test for
 * {@link IJobValidationTestSuite.ValidationJob#EACH_PRINT_UNIT_CONTROLLED_BY_WEBWEB1_HAS_REF_PRINT_UNIT_FOR_FIX}.
 */
@SuppressWarnings("JavaDoc")
final class EachPrintUnitControlledByWebWeb1HasRefPrintUnitForFix extends AbstractJobValidationTest {

    EachPrintUnitControlledByWebWeb1HasRefPrintUnitForFix() {
        super(IJobValidationTestSuite.ValidationJob.EACH_PRINT_UNIT_CONTROLLED_BY_WEBWEB1_HAS_REF_PRINT_UNIT_FOR_FIX);
    }

    @Override
    protected void doTest() {
        final List<IPrintUnitFacade> failedPrintUnits = new ArrayList<IPrintUnitFacade>();

        final ReferenceMarkAssignment referenceMarkAssignment = getReferenceMarkAssignment();

        final IPrintUnitContainerFacade.PuFilter ww1wcFilter = new IPrintUnitContainerFacade.PuFilter() {
            public boolean accepts(final IPrintUnitFacade printUnitFacade) {
                // The measuring method may be null. In that case neither equals call below
                // matches, and the unit is not accepted.
                final MeasuringMethod measuringMethod = printUnitFacade.getPrintUnitEntity().getMeasurementEntity().getMeasuringMethodItem().getValueListenable().readAdmitNullValue();
                // The control condition is delegated to the shared CONTROLLED filter. This filter
                // only adds the measuring method requirement on top of it.
                return IPrintUnitContainerFacade.CONTROLLED.accepts(printUnitFacade)
                        && (MeasuringMethod.WEB_WEB_1.equals(measuringMethod)
                        || MeasuringMethod.WEB_CYLINDER.equals(measuringMethod));
            }
        };

        final List<IPrintUnitFacade> controlledWW1PrintUnits = getPrintUnitContainerFacade().getPrintUnits(ww1wcFilter);
        for (IPrintUnitFacade printUnitFacade : controlledWW1PrintUnits) {
            // The result of readAdmitNullValue is dereferenced directly on the next line. The loop
            // therefore expects a non-null ReferenceMarks object for every filtered unit.
            final ReferenceMarks fixReferenceMarks = referenceMarkAssignment.getFixReferenceMarksListenable(printUnitFacade).readAdmitNullValue();

            // Only an empty collection fails the unit. For example, a unit with one fix reference
            // mark passes, and a unit with zero fails.
            if (fixReferenceMarks.getReferenceMarks().isEmpty()) {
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
