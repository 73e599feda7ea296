package de.melvelor.register.jobvalidation.impl;

import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.jobvalidation.IJobValidationTestFailedOnMarkFields;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;
import de.melvelor.register.machine.measuring.MarkFieldType;

import java.util.ArrayList;
import java.util.List;

final class SyncMarksHaveAssignedPrintUnit extends AbstractJobValidationTest {
    
    SyncMarksHaveAssignedPrintUnit(){
        super(IJobValidationTestSuite.ValidationJob.SYNC_MARKS_HAVE_ASSIGNED_PRINT_UNIT);
    }

    /**
     * Check if a mark of a markfield is measured.<br>
     * If a mark is measured, the markfield should have
     * its sync marks assigned to a print unit.
     * @param markField the partial markfield to check
     * @return true if a controlled print unit measures a mark of this markfield
     */
    private boolean hasMeasuringMark(IPartialMarkFieldFacade markField){
        // True as soon as one active controlled print unit has a measured mark belonging to this
        // mark field. Units without a measured mark are skipped. False if no unit qualifies.
        boolean hasMeasuringMark = false;
        //one iteration per active controlled print unit and its measured mark
        for(IPrintUnitFacade printUnit :
                        getPrintUnitContainerFacade().getPrintUnits(IPrintUnitContainerFacade.ACTIVE_CONTROLLED)){
            if (getMeasuredMarksAssignment().getMeasuredMarkListenable(printUnit).readAdmitNullValue()==null) continue;
            List<IMark> measuringMarks = getMeasuredMarksAssignment().getMeasuredMarkListenable(printUnit).readAdmitNullValue().getMeasuringMarks();
            IMark measuringMark = !measuringMarks.isEmpty() ? measuringMarks.get(0) : null;
            hasMeasuringMark = measuringMark!=null && measuringMark.getMarkFieldId()==markField.getId();
            if (hasMeasuringMark) break;            
        }
        return hasMeasuringMark;
    }
    
    /**
     * Check each partial markfield for:<br>
     * If any mark of this markfield is assigned to a measuring unit<br>
     * then at least one sync mark of this markfield must be assigned
     * to a print unit.
     */
    @Override
    protected void doTest() {
        IPartialMarkFieldFacade[] markFields = getMarkenfeldContainerFacade().getPartialMarkFields();
        List<IPartialMarkFieldFacade> failedMarkFields = new ArrayList<>();
        for(IPartialMarkFieldFacade markField:markFields){
            // Line mark fields are never checked, so they pass whatever their sync marks are
            // assigned to.
            if (!markField.getMarkFieldType().equals(MarkFieldType.LINE)) {
                if (hasMeasuringMark(markField)){
                    boolean assigned=false;
                    // A mark field with no sync marks leaves assigned false. It therefore fails
                    // whenever one of its marks is measured.
                    for(IMark syncMark:markField.getSyncMarks()){
                        IPrintUnitFacade syncMarkPrintUnit = getPrintedMarksAssignment().getMarkPrintUnitAssignmentChangedListenable(syncMark).readAdmitNullValue();
                        if (!assigned) assigned = syncMarkPrintUnit!=null;
                    }
                    if (!assigned){
                        failedMarkFields.add(markField);
                        // The scan stops at the first failing mark field. The reported list holds
                        // at most one entry even when several mark fields would fail.
                        break;
                    }
                }
            }
        }
        if (failedMarkFields.isEmpty()){
            testOK();
        }else{
            testFailed(new IJobValidationTestFailedOnMarkFields(){
                @Override
                public List<IPartialMarkFieldFacade> getFailedMarkFields() {
                    return failedMarkFields;
                }
            });
        }
    }

    
}
