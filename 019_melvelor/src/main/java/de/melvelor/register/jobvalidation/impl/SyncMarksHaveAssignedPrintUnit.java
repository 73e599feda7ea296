package de.melvelor.register.jobvalidation.impl;

import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.measuredmarksassignmentproperty.IMeasuredMarksAssignmentProperty;
import de.melvelor.register.business.measuredmarksassignmentproperty.MeasuredMarksAssignmentPropertyManager;
import de.melvelor.register.business.partialmarkfield.IMark;
import de.melvelor.register.business.partialmarkfield.IPartialMarkFieldFacade;
import de.melvelor.register.business.partialmarkfield.MarkFieldType;
import de.melvelor.register.business.printedmarksproperty.PrintedMarksPropertyManager;
import de.melvelor.register.jobvalidation.IJobValidationTestFailedOnMarkFields;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;

import java.util.ArrayList;
import java.util.List;

/**
 * Fails a non-line partial mark field that holds the measuring mark of an active controlled print
 * unit when none of its sync marks has a printing print unit.
 */
final class SyncMarksHaveAssignedPrintUnit extends AbstractJobValidationTest {
    SyncMarksHaveAssignedPrintUnit() {
        super(IJobValidationTestSuite.ValidationJob.SYNC_MARKS_HAVE_ASSIGNED_PRINT_UNIT);
    }
    
    /**
     * Checks if the measuring mark of an active controlled print unit lies in {@code markField}.
     * 
     * @param markField the mark field to be examined
     * @return if there is such an active controlled print unit
     */
    private boolean hasMeasuringMark(IPartialMarkFieldFacade markField) {
        boolean hasMeasuringMark = false;
        // retrieve measured marks manager
        MeasuredMarksAssignmentPropertyManager measuredMarksPropertyManager = this.getPrintUnitContainerFacade()
                .getMeasuredMarksAssignmentPropertyManager();
        // consider only controlled print units
        for (IPrintUnitFacade printUnit : this.getPrintUnitContainerFacade().getPrintUnits(
                IPrintUnitContainerFacade.ACTIVE_CONTROLLED)) {
            // get the assignment property for the measured marks of this print unit
            IMeasuredMarksAssignmentProperty assignmentProperty = measuredMarksPropertyManager
                    .getMeasuredMarksAssignmentProperty(printUnit);
            // skip print units without assignment property
            if (assignmentProperty == null) {
                continue;
            }
            // get measuring mark
            final IMark measuringMark = assignmentProperty.getMeasuringMarkAssignmentProperty().getAssignedMark();
            // The flag is reassigned for each unit, and the loop breaks on the first match. A true
            // result therefore always comes from a matching unit, and units without an assignment
            // property leave it unchanged.
            hasMeasuringMark = measuringMark != null && measuringMark.getMarkFieldId() == markField.getId();
            if (hasMeasuringMark) {
                break;
            }
        }
        return hasMeasuringMark;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void doTest() {
        // for all requested mark fields...
        IPartialMarkFieldFacade[] markFields = this.getMarkFieldContainerFacade().getPartialMarkFields();
        PrintedMarksPropertyManager printedMarksPropertyManager = this.getPrintUnitContainerFacade()
                .getPrintedMarksPropertyManager();
        // prepare collection of failed mark fields
        final List<IPartialMarkFieldFacade> failedMarkFields = new ArrayList<IPartialMarkFieldFacade>();
        for (IPartialMarkFieldFacade markField : markFields) {
            // skip line measurements because they are not relevant
            if (markField.getMarkFieldType().equals(MarkFieldType.LINE)) {
                continue;
            }
            // examine mark field
            if (this.hasMeasuringMark(markField)) {
                // flag to indicate mark having an assigned print unit
                boolean assigned = false;
                // for every sync mark in this mark field...
                for (IMark syncMark : markField.getSyncMarks()) {
                    // get assigned print unit of this sync mark
                    IPrintUnitFacade syncMarkPrintUnit = printedMarksPropertyManager
                            .getMarkPrintingPrintUnit(syncMark);
                    // if at least one sync mark has an assigned print unit...
                    if (!assigned) {
                        // Once true, the flag stays true, and later sync marks do not change it. A
                        // mark field with no sync marks keeps the flag false and fails.
                        assigned = (syncMarkPrintUnit != null);
                    }
                }
                // if no sync mark has an assigned print unit..
                if (!assigned) {
                    failedMarkFields.add(markField);
                    // The scan stops at the first failing mark field, so at most one mark field is
                    // ever reported.
                    break;
                }
            }
        }

        if (failedMarkFields.isEmpty()) {
            // set result to PASSED if there are no failed mark fields
            this.testOK();
        } else {
            // set result to FAILED on the mark field whose sync marks have no assigned print unit
            this.testFailed(new IJobValidationTestFailedOnMarkFields() {
                @Override
                public List<IPartialMarkFieldFacade> getFailedMarkFields() {
                    return failedMarkFields;
                }
            });
        }
    }
}
