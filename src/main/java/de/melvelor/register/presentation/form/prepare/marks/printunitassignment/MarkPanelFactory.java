/*
 * Picks the mark panel implementation for a mark field type. LINE fields get a PartialMarkPanel,
 * which also receives the preparation mark index visibility listenable. PLANE fields get a
 * PartialDotMarkPanel, which receives the machine unit selection listenable instead. Both receive
 * the layout database and the printed and measured mark assignments.
 */
package de.melvelor.register.presentation.form.prepare.marks.printunitassignment;

import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuredMarksAssignment;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksAssignment;
import de.melvelor.register.machine.measuring.MarkFieldType;
import de.melvelor.register.presentation.form.prepare.marks.MarkPanel;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionListenable;

public class MarkPanelFactory {

	public static MarkPanel createMarkPanel(MarkFieldType markFieldType,Listenable<Boolean> preparationMarkIndexVisibilityListenable,
											ILayoutDatabase layoutDatabase, PrintedMarksAssignment printedMarksAssignment, 
											MeasuredMarksAssignment measuredMarkAssignment, MachineUnitSelectionListenable machineUnitSelectionListenable) {
		MarkPanel markPanel = null;
		
		// Switching on a null type throws NullPointerException before any case runs.
		switch (markFieldType) {
		case LINE:
			markPanel = new PartialMarkPanel(preparationMarkIndexVisibilityListenable,layoutDatabase, printedMarksAssignment, measuredMarkAssignment);
			break;
		case PLANE:
			markPanel = new PartialDotMarkPanel(layoutDatabase, printedMarksAssignment, measuredMarkAssignment,
                                                machineUnitSelectionListenable);
			break;
		// Any other field type returns null, so callers must handle a missing panel.
		default:
			break;
		}
		
		return markPanel;
	}
	
}
