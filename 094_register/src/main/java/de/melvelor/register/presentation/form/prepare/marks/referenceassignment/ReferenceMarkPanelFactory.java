/*
 * Picks the ReferencePanel implementation for a mark field type: line fields get the scrolling
 * partial reference panel, plane fields get the dot-mark panel, and any other type yields null.
 * Only the line panel uses the scroll width.
 */
package de.melvelor.register.presentation.form.prepare.marks.referenceassignment;

import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuredMarksAssignment;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksAssignment;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarkAssignment;
import de.melvelor.register.machine.measuring.MarkFieldType;
import de.melvelor.register.presentation.form.prepare.marks.ReferencePanel;

public class ReferenceMarkPanelFactory {

    /**
     * Callers must handle null, which is returned for any type other than LINE and PLANE; a null
     * markFieldType makes the switch throw NullPointerException.
     */
    public static ReferencePanel createReferencePanel(MarkFieldType markFieldType, ILayoutDatabase layoutDatabase,
            PrintedMarksAssignment printedMarksAssignment, MeasuredMarksAssignment measuredMarkAssignment,
            ReferenceMarkAssignment referenceMarkAssignment, int scrollPanelWidth) {
        ReferencePanel referencePanel;
        switch (markFieldType) {
        case LINE:
            referencePanel = new PartialReferenceMarkPanel(layoutDatabase, scrollPanelWidth, printedMarksAssignment, measuredMarkAssignment, referenceMarkAssignment);
            break;
        case PLANE:
            // The dot-mark panel takes no scroll width.
            referencePanel = new PartialReferenceDotMarkPanel(layoutDatabase, printedMarksAssignment,
                    measuredMarkAssignment, referenceMarkAssignment);
            break;
        default:
            referencePanel = null;
            break;
        }
        return referencePanel;
    }
}
