/*
 * Validates a job by checking that every controlled print unit supporting sequential measurement
 * has at least one sequential reference mark assigned. Units without sequential measurement
 * support are skipped. For the others, the sequential reference marks are read from the reference
 * mark assignment, and units with an empty list are collected and reported together as failures.
 */
package de.melvelor.register.jobvalidation.impl;

import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarkAssignment;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarks;
import de.melvelor.register.jobvalidation.IJobValidationTestFailedOnPrintUnits;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Contains the test for
 * {@link IJobValidationTestSuite.ValidationJob#EACH_CONTROLLED_PRINT_UNIT_HAS_REF_PRINT_UNIT_FOR_SEQUENTIAL}.
 */
@SuppressWarnings("JavaDoc")
final class EachControlledPrintUnitHasRefPrintUnitForSequential extends AbstractJobValidationTest {

    EachControlledPrintUnitHasRefPrintUnitForSequential() {
        super(IJobValidationTestSuite.ValidationJob.EACH_CONTROLLED_PRINT_UNIT_HAS_REF_PRINT_UNIT_FOR_SEQUENTIAL);
    }

    @Override
    protected void doTest() {
        final List<IPrintUnitFacade> failedPrintUnits = new ArrayList<IPrintUnitFacade>();

        final ReferenceMarkAssignment referenceMarkAssignment = getReferenceMarkAssignment();

        final IPrintUnitContainerFacade.PuFilter controlledPrintUnitsFilter = IPrintUnitContainerFacade.CONTROLLED;
        final List<IPrintUnitFacade> controlledPrintUnits = getPrintUnitContainerFacade().getPrintUnits(controlledPrintUnitsFilter);

        for (IPrintUnitFacade printUnitFacade : controlledPrintUnits) {
            // Units that do not support sequential measurement can never fail this test.
            if (!printUnitFacade.getPrintUnitEntity().getSeqMeasurementSupportedItem().getValue()) {
                continue;
            }

            // The read result is used without a null check, so every supported unit is expected to
            // have a reference marks object assigned, possibly an empty one.
            final ReferenceMarks seqReferenceMarks = referenceMarkAssignment.getSequentialReferenceMarksListenable(printUnitFacade).readAdmitNullValue();

            if (seqReferenceMarks.getReferenceMarks().isEmpty()) {
                failedPrintUnits.add(printUnitFacade);
            }
        }

        // With no controlled units, or none supporting sequential measurement, the list stays
        // empty and the test passes.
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
