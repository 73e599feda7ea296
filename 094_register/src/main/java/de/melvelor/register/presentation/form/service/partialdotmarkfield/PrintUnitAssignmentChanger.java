/*
 * Assigns the dot marks picked on the plane to a print unit. The selection listener rebuilds
 * selectedDotMarks from the selected renderers. The print unit listener then writes the chosen
 * unit for each of those marks into the default assignment, so a selection event must come before
 * the unit change for it to take effect.
 */
package de.melvelor.register.presentation.form.service.partialdotmarkfield;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IDefaultAssignmentMarksToPrintUnits;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.presentation.bean.geometry.GeometricObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 
 * Changes the print unit assignment of the currently selected dot marks.
 * 
 */
class PrintUnitAssignmentChanger {

	private final List<IMark> selectedDotMarks;
	private final Map<PlainDotMarkRenderer, IMark> plainDotMarks;
	/**
	 * Fixed-size list view of the array given to the constructor; used whenever a sync mark is
	 * selected.
	 */
	private final List<IMark> syncMarks;
	private final IDefaultAssignmentMarksToPrintUnits assignment;

	PrintUnitAssignmentChanger(Map<PlainDotMarkRenderer, IMark> plainDotMarks,
			IMark[] syncMarks, IDefaultAssignmentMarksToPrintUnits assignment) {
		this.plainDotMarks = plainDotMarks;
		this.syncMarks = Arrays.asList(syncMarks);
		this.assignment = assignment;
		selectedDotMarks = new ArrayList<IMark>();
	}

	/**
	 * The listener listening to dot mark selection events. The selected dot
	 * marks become assigned to a specific print unit.
	 */
	private final Listenable.Listener<Collection<GeometricObject>> dotMarkSelectionListener = new Listenable.Listener<Collection<GeometricObject>>() {
		@Override
		public void changed(Collection<GeometricObject> geometricObjects) {
			selectedDotMarks.clear();
			for (GeometricObject geometricObject : geometricObjects) {
				if (geometricObject instanceof PlainDotMarkRenderer) {
					selectedDotMarks.clear();
					IMark dotMark = plainDotMarks.get(geometricObject);
					// Sync marks are handled as a group: picking any one of them selects every
					// mark in syncMarks.
					if (!dotMark.isSyncMark()) {
						selectedDotMarks.add(dotMark);
					} else {
						selectedDotMarks.addAll(syncMarks);
					}
				}
			}
		}
	};

	/**
	 * The listener listening to print unit changed events.
	 */
	private final Listenable.Listener<Integer> printUnitChangedListener = new Listenable.Listener<Integer>() {
		@Override
		public void changed(Integer printUnit) {
			for (IMark selectedDotMark : selectedDotMarks) {
				// Mark ids start at one while assignment indices start at zero, so mark id 3
				// writes slot 2.
				assignment.setAssignmentMarkToPrintUnit(selectedDotMark
						.getMarkId() - 1, printUnit);
			}
		}
	};

	Listenable.Listener<Collection<GeometricObject>> getDotMarkSelectionListener() {
		return dotMarkSelectionListener;
	}

	Listenable.Listener<Integer> getPrintUnitChangedListener() {
		return printUnitChangedListener;
	}

}
