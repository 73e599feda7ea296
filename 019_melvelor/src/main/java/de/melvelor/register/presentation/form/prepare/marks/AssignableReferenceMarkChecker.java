/*
 * Decides whether a print unit's reference marks can still be assigned, judged from its
 * measured-marks property; a unit without that property counts as assignable, and only one whose
 * fixed and sequential reference marks are both set and both non-assignable yields false.
 */
package de.melvelor.register.presentation.form.prepare.marks;

import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.measuredmarksassignmentproperty.AssignableMarkAssignmentProperty;
import de.melvelor.register.business.measuredmarksassignmentproperty.IMarkAssignmentProperty;
import de.melvelor.register.business.measuredmarksassignmentproperty.IMeasuredMarksAssignmentProperty;

public class AssignableReferenceMarkChecker {

    /* package */ AssignableReferenceMarkChecker() {
    }

    public boolean hasAssignableReferenceMarks(IPrintUnitFacade printUnit) {
        boolean isAssignable = true;
        IMeasuredMarksAssignmentProperty measuredMarksProp = printUnit.getMeasuredMarksAssignmentProperty();
        if (measuredMarksProp != null) {
            IMarkAssignmentProperty fixReferenceMarkProp = measuredMarksProp.getFixReferenceMarkAssignmentProperty();
            IMarkAssignmentProperty seqReferenceMarkProp = measuredMarksProp.getSeqReferenceMarkAssignmentProperty();
            // Both halves must hold; for example, a non-assignable fixed mark with a null or
            // assignable sequential mark still returns true.
            if ((fixReferenceMarkProp != null) && !(fixReferenceMarkProp instanceof AssignableMarkAssignmentProperty) &&
                    (seqReferenceMarkProp != null) && !(seqReferenceMarkProp instanceof AssignableMarkAssignmentProperty)) {
                isAssignable = false;
            }
        }
        return isAssignable;
    }
}
