package de.melvelor.register.presentation.form.prepare.marks.referenceassignment;

import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuredMarksAssignment;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksAssignment;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarkAssignment;
import de.melvelor.register.machine.measuring.MarkFieldType;
import de.melvelor.register.presentation.form.prepare.marks.ReferencePanel;

/**
 * A factory for referencemark panel
 */
public class ReferenceMarkPanelFactory {

	/**
	 * creates a reference mark panel fitting to the mark field type of a
	 * partial mark field mounted in the current selected pintunit
	 * 
	 * @param markFieldType
	 *            the mark field type
	 * @param seqMeasurementForRshCamEnabled
	 *            flag to mark that in RSH measurement of reference is possible
	 * @param layoutDatabase
	 *            the layout database
	 * @param printedMarksAssignment
	 *            the printed marks assignment entity
	 * @param measuredMarkAssignment
	 *            the measured marks assignment entity
	 * @param referenceMarkAssignment
	 *            the reference mark assignment entity
	 * @param scrollPanelWidth
	 *            the width of the scroll panel to fit to the button panel for
	 *            printed marks
	 * 
	 * @return the created reference mark panel
	 */
	public static ReferencePanel createReferencePanel(MarkFieldType markFieldType,
			boolean seqMeasurementForRshCamEnabled, ILayoutDatabase layoutDatabase,
			PrintedMarksAssignment printedMarksAssignment,
			MeasuredMarksAssignment measuredMarkAssignment,
			ReferenceMarkAssignment referenceMarkAssignment, int scrollPanelWidth) {
		final ReferencePanel referencePanel;

		// LINE gets the partial reference mark panel, which uses scrollPanelWidth. PLANE gets the
		// dot mark panel, which uses seqMeasurementForRshCamEnabled instead. A null markFieldType
		// throws NullPointerException in the switch.
		switch (markFieldType) {
			case LINE:
				referencePanel = new PartialReferenceMarkPanel(layoutDatabase, scrollPanelWidth,
						printedMarksAssignment, measuredMarkAssignment, referenceMarkAssignment);
				break;
			case PLANE:
				referencePanel = new PartialReferenceDotMarkPanel(layoutDatabase,
						printedMarksAssignment, measuredMarkAssignment, referenceMarkAssignment,
						seqMeasurementForRshCamEnabled);
				break;
			default:
				// Any other mark field type gives null, and the caller must handle that.
				referencePanel = null;
				break;
		}

		return referencePanel;
	}
}
