/*
 * Validates a job by checking that every mark assigned to a controlled print unit lies within that
 * unit's format size. For each controlled unit, the format size is read from the model element
 * access keyed by the unit. The unit's measuring marks, sequential reference marks and fixed
 * reference marks are then each checked against that size. A mark fails when its set Y position in
 * millimetres is below zero or not below the format length, and the mark fields of all failing
 * marks are gathered and reported together.
 */
package de.melvelor.register.jobvalidation.impl;

import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuringMarks;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarks;
import de.melvelor.register.jobvalidation.IJobValidationTestFailedOnMarkFields;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;
import de.melvelor.register.machine.measuring.MarkFieldType;
import de.melvelor.register.model.elements.formatsize.FormatSizeMetricUnits;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Contains the test for {@link IJobValidationTestSuite.ValidationJob#EACH_ASSIGNED_MARK_FITS_INTO_FORMAT_SIZE}.
 */
@SuppressWarnings("JavaDoc")
final class EachAssignedMarkFitsIntoFormatSize extends AbstractJobValidationTest {

    EachAssignedMarkFitsIntoFormatSize() {
        super(IJobValidationTestSuite.ValidationJob.EACH_ASSIGNED_MARK_FITS_INTO_FORMAT_SIZE);
    }

    /**
     * Adds the mark's field to failedMarkFields when the mark is out of range; for example, with a
     * 500 mm format, positions 0 and 499.9 pass while -1 and 500 fail, because the upper bound is
     * exclusive.
     */
    private void checkMarkAssignment(double formatMm, IMark mark, List<IPartialMarkFieldFacade> failedMarkFields) {
        // Empty slots in a mark list are skipped rather than counted as failures.
        if (mark == null) {
            return;
        }

        // Marks on a PLANE mark field are exempt from the position check.
        if (mark.getMarkFieldFacade().getMarkFieldType().equals(MarkFieldType.PLANE)) {
            return;
        }

        final double setPosYMm = mark.getSetPosYMm();
        if (setPosYMm < 0 || setPosYMm >= formatMm) {
            // No duplicate check is made, so the same mark field may appear more than once if
            // several of its marks fail.
            failedMarkFields.add(mark.getMarkFieldFacade());
        }
    }

    private void checkMeasuringMarksAssignment(double formatMm, MeasuringMarks measuredMarks, List<IPartialMarkFieldFacade> failedMarkFields) {
        for (IMark mark : measuredMarks.getMeasuringMarks()) {
            checkMarkAssignment(formatMm, mark, failedMarkFields);
        }
    }

    private void checkReferenceMarksAssignment(double formatMm, ReferenceMarks referenceMarks, List<IPartialMarkFieldFacade> failedMarkFields) {
        for (IMark mark : referenceMarks.getReferenceMarks()) {
            checkMarkAssignment(formatMm, mark, failedMarkFields);
        }
    }

    @Override
    protected void doTest() {
        final List<IPartialMarkFieldFacade> failedMarkFields = new ArrayList<IPartialMarkFieldFacade>();

        for (IPrintUnitFacade printUnitFacade : getPrintUnitContainerFacade().getPrintUnits(IPrintUnitContainerFacade.CONTROLLED)) {
            final FormatSizeMetricUnits formatSize = getModelElementAccess().getInstanceAccessForModelElement(FormatSizeMetricUnits.class).getInstanceByKey(printUnitFacade).getValue();

            // The same format length is used for all three mark groups of this unit.
            checkMeasuringMarksAssignment(formatSize.getSizeMillimeters(), getMeasuredMarksAssignment().getMeasuredMarkListenable(printUnitFacade).readAdmitNullValue(), failedMarkFields);
            checkReferenceMarksAssignment(formatSize.getSizeMillimeters(), getReferenceMarkAssignment().getSequentialReferenceMarksListenable(printUnitFacade).readAdmitNullValue(), failedMarkFields);
            checkReferenceMarksAssignment(formatSize.getSizeMillimeters(), getReferenceMarkAssignment().getFixReferenceMarksListenable(printUnitFacade).readAdmitNullValue(), failedMarkFields);
        }

        if (failedMarkFields.isEmpty()) {
            testOK();
        } else {
            testFailed(new IJobValidationTestFailedOnMarkFields() {

                @Override
                public Collection<IPartialMarkFieldFacade> getFailedMarkFields() {
                    return failedMarkFields;
                }
            });
        }
    }
}
