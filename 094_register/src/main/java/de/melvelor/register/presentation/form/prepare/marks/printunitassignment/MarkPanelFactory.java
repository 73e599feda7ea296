/*
 * Chooses the mark panel implementation for a mark field type. LINE gives a PartialMarkPanel, and
 * PLANE gives a PartialDotMarkPanel. Any other type yields null, so callers must check the result
 * before using it.
 */
package de.melvelor.register.presentation.form.prepare.marks.printunitassignment;

import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuredMarksAssignment;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksAssignment;
import de.melvelor.register.machine.measuring.MarkFieldType;
import de.melvelor.register.presentation.form.prepare.marks.MarkPanel;

public class MarkPanelFactory {

	/**
	 * preparationMarkIndexVisibilityListenable is passed only to the LINE panel; the layout
	 * database and both assignment models go to either panel kind.
	 */
	public static MarkPanel createMarkPanel(final MarkFieldType mfType,
			final Listenable<Boolean> preparationMarkIndexVisibilityListenable, final ILayoutDatabase layoutDatabase,
			final PrintedMarksAssignment printedMarksAssignmentModel,
			final MeasuredMarksAssignment measuredMarksAssignmentModel) {
		final MarkPanel markPanel;
		switch (mfType) {
		case LINE:
			markPanel = new PartialMarkPanel(preparationMarkIndexVisibilityListenable, layoutDatabase,
					printedMarksAssignmentModel, measuredMarksAssignmentModel);
			break;
		case PLANE:
			markPanel = new PartialDotMarkPanel(layoutDatabase, printedMarksAssignmentModel,
					measuredMarksAssignmentModel);
			break;
		// MarkFieldType values other than LINE and PLANE reach this branch.
		default:
			markPanel = null;
		}
		return markPanel;
	}
}
