/*
 * Validates a job by checking that each participating controlled printer has a partial mark field
 * assigned. Units whose participation item reads false are skipped, and so are units that are not
 * printers. A printer fails only when the mark field assignment provides a listenable for it whose
 * value is null, and all such printers are reported together.
 */
package de.melvelor.register.jobvalidation.impl;

import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.jobvalidation.IJobValidationTestFailedOnPrintUnits;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Contains the test for {@link IJobValidationTestSuite.ValidationJob#EACH_PRINT_UNIT_HAS_ACTIVE_MARK_FIELD}.
 */
@SuppressWarnings("JavaDoc")
final class EachPrintUnitHasActiveMarkField extends AbstractJobValidationTest {

    EachPrintUnitHasActiveMarkField() {
        super(IJobValidationTestSuite.ValidationJob.EACH_PRINT_UNIT_HAS_ACTIVE_MARK_FIELD);
    }

    @Override
    protected void doTest() {
        final List<IPrintUnitFacade> failedPrintUnits = new ArrayList<IPrintUnitFacade>();
        for (IPrintUnitFacade printUnitFacade : getPrintUnitContainerFacade().getPrintUnits(IPrintUnitContainerFacade.CONTROLLED)) {
            if (!printUnitFacade.getPrintUnitEntity().getParticipationItem().getValueListenable().readAdmitNullValue()) {
                continue;
            }

            if (printUnitFacade.isPrinter()) {
                // A printer with no listenable at all is skipped rather than failed, so only a
                // listenable holding null counts as a missing mark field.
                if (getJobContext().getMarkfieldAssignment().getPartialMarkFieldListenable(printUnitFacade) == null) {
                    continue;
                }

                if (getJobContext().getMarkfieldAssignment().getPartialMarkFieldListenable(printUnitFacade).readAdmitNullValue() == null) {
                    failedPrintUnits.add(printUnitFacade);
                }
            } else {
                continue;
            }
        }

        // With no failing printer the test passes, including when no controlled unit participates.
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
