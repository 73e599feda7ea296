/*
 * Sets the starting values of a new dot partial mark field through its facade. The order is fixed:
 * name first, then the general settings, then the dot diameter, and last a default print unit for
 * each mark. The steps share only the facade, and the last step depends on the mark count stored
 * by the general step. A general or mark details object that is not of the two-dimensional or dot
 * kind keeps its values.
 */
package de.melvelor.register.business.partialmarkfield.impl;

import de.melvelor.register.business.partialmarkfield.api.IDefaultAssignmentMarksToPrintUnits;
import de.melvelor.register.business.partialmarkfield.api.IGeneral;
import de.melvelor.register.business.partialmarkfield.api.IGeneralTwoDimensional;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetails;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsDot;

import java.util.List;

/**
 * Fills a new dot partial mark field with default values: name, number of marks, clipping size,
 * dot diameter, and which print unit each mark is assigned to.
 */
class DefaultValuePopulatorDot {
	/**
	 * numberPrintUnits sets both the default mark count and the range of the round-robin
	 * assignment.
	 */
	static void populate(String name, int numberPrintUnits,
		PartialMarkFieldFacade facade) {
		facade.setName(name);
		populateDotGeneral(numberPrintUnits, facade.getGeneral());
		populateDotMarkDetails(facade.getMarkDetails());
		// This must run after populateDotGeneral, because it reads back the number of marks that
		// call has just set.
		populateDefaultDotAssignment(facade.getDefaultAssignmentMarksToPrintUnits(),
			facade.getGeneral().getNumberOfMarks().getValue(), numberPrintUnits);
	}

	private static void populateDotGeneral(int numberPrintUnits,
		IGeneral general) {
		// General objects that are not two-dimensional are left unchanged.
		if (general instanceof IGeneralTwoDimensional) {
			IGeneralTwoDimensional generalTwoDimensional = (IGeneralTwoDimensional) general;
			// The default is two more marks than print units, clamped to the allowed range. With
			// the two-dimensional range 3..22: 4 units give 6 marks, 1 unit gives 3, and 25 units
			// give 22.
			int numberMarks = numberPrintUnits + 2;
			// Capping comes before raising, so the result lies in min..max whenever min is not
			// above max.
			numberMarks = Math.min(numberMarks,
				generalTwoDimensional.getNumberOfMarks().getMax());
			if (numberMarks < generalTwoDimensional.getNumberOfMarks().getMin()) {
				numberMarks = generalTwoDimensional.getNumberOfMarks().getMin();
			}
			generalTwoDimensional.setNumberOfMarks(numberMarks);
			// The clipping window is a fixed 10 by 10 mm square, whatever the mark count.
			generalTwoDimensional.setClippingSizeXMm(10);
			generalTwoDimensional.setClippingSizeYMm(10);
		}
	}

	private static void populateDotMarkDetails(IMarkDetails markDetails) {
		if(markDetails instanceof IMarkDetailsDot) {
			IMarkDetailsDot markDetailsDot = (IMarkDetailsDot)markDetails;
			// Only dot details have a diameter; every other kind of details is skipped.
			markDetailsDot.setDiameterMm(1);
		}
	}

	private static void populateDefaultDotAssignment(
		IDefaultAssignmentMarksToPrintUnits defaultAssignment, int numberMarks, int numberPrintUnits) {
		// The default assignment must be the dot facade, otherwise this cast throws
		// ClassCastException. The marks list must hold at least numberMarks entries.
		DefaultAssignmentDotMarksToPrintUnitsFacade defaultDotAssignment = (DefaultAssignmentDotMarksToPrintUnitsFacade) defaultAssignment;
		List<IMark> dotMarks = defaultDotAssignment.getMarks();

		// Starts at 0 and is advanced before its first use, so the first ordinary mark gets print
		// unit 1, not 0.
		int puIndex = 0;
		// The index is advanced before it is assigned, and sync marks keep the previous index.
		// With 3 print units and no sync marks, the marks get 1, 2, 0, 1, 2, 0. With zero print
		// units, every mark gets 0.
		for(int i = 0; i < numberMarks; i++) {
			IMark dotMark = dotMarks.get(i);
            if(!dotMark.isSyncMark()) {
                puIndex++;
            }
			// Zero or negative print unit counts make this test always true, so every mark gets
			// unit 0.
			if(puIndex >= numberPrintUnits) {
				puIndex = 0;
			}
			// Sync marks get the unit of the mark before them, and a leading sync mark gets 0:
			// with 2 units, sync, normal, normal, sync gives 0, 1, 0, 0.
			defaultAssignment.setAssignmentMarkToPrintUnit(i, puIndex);
		}
	}
}
