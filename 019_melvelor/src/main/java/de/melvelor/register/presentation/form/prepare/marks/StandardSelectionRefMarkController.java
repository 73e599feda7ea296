/*
 * Assigns default reference marks in one pass over the print units that the container returns for
 * ACTIVE_CONTROLLED. Each of those units gets its sequential and fixed reference mark assignments
 * reset to their defaults wherever those properties support assignment.
 */
package de.melvelor.register.presentation.form.prepare.marks;

import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.measuredmarksassignmentproperty.IAssignableMarkAssignmentProperty;
import de.melvelor.register.business.measuredmarksassignmentproperty.IMeasuredMarksAssignmentProperty;

/**
 * Controller für Standard Selktion von Referenzmarken
 */
public class StandardSelectionRefMarkController {

    private final IPrintUnitContainerFacade printUnitContainerFacade;

    public StandardSelectionRefMarkController(IPrintUnitContainerFacade printUnitContainerFacade) {
        this.printUnitContainerFacade = printUnitContainerFacade;
    }

    public void setStandardReferenceMarks() {
        for (IPrintUnitFacade printUnit : printUnitContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ACTIVE_CONTROLLED)) {
            IMeasuredMarksAssignmentProperty measMarkProp = printUnit.getMeasuredMarksAssignmentProperty();
            // Print units without a measured-marks assignment property have no reference marks to
            // set and are skipped.
            if (measMarkProp == null) {
                continue;
            }

            // Only assignable properties offer assignDefaultMark, and the sequential and fixed
            // references are checked separately, so one can be reset while the other is left
            // unchanged.
            if (measMarkProp.getSeqReferenceMarkAssignmentProperty() instanceof IAssignableMarkAssignmentProperty) {
                ((IAssignableMarkAssignmentProperty) measMarkProp.getSeqReferenceMarkAssignmentProperty()).assignDefaultMark();
            }

            if (measMarkProp.getFixReferenceMarkAssignmentProperty() instanceof IAssignableMarkAssignmentProperty) {
                ((IAssignableMarkAssignmentProperty) measMarkProp.getFixReferenceMarkAssignmentProperty()).assignDefaultMark();
            }
        }
    }
}
