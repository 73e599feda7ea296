/*
 * Copies a dot-type partial mark field into a new persistence object and wraps it in a facade. The
 * public deepCopy builds the copy through the private overload, hands it to
 * PartialMarkFieldFacadeFactory together with the stored AMR settings and measurement area, and
 * then sets the new id on the facade as well. The copy takes the general name and mark count, the
 * dot diameter and clipping sizes, and each mark's sync flag and set positions. Each mark's print
 * unit comes from the passed assignment, not from the source.
 */
package de.melvelor.register.business.partialmarkfield;

import de.melvelor.register.persistence.generated.CommonMarkField;
import de.melvelor.register.persistence.generated.DotGeneral;
import de.melvelor.register.persistence.generated.DotMark;
import de.melvelor.register.persistence.generated.DotMarkDetails;
import de.melvelor.register.persistence.generated.DotMarks;
import de.melvelor.register.persistence.generated.PartialDotMarkField;

class DeepCopierDotImpl implements DeepCopier {
	private final AmrSettings amrSettings;
	private final MeasurementTwoDimensionalArea measurementTwoDimensionalArea;

	DeepCopierDotImpl(AmrSettings amrSettings, MeasurementTwoDimensionalArea measurementTwoDimensionalArea) {
		this.measurementTwoDimensionalArea = measurementTwoDimensionalArea;
		this.amrSettings = amrSettings;
	}

	private PartialDotMarkField deepCopy(int newId, CommonMarkField aPartialMarkField, IDefaultAssignmentMarksToPrintUnits aMarkToPrintUnitAssignment) {
		PartialDotMarkField destinationMarkField = new PartialDotMarkField();
		// The cast requires a PartialDotMarkField; any other CommonMarkField subtype throws
		// ClassCastException here.
		PartialDotMarkField sourcePartialMarkField = (PartialDotMarkField) aPartialMarkField;

		destinationMarkField.setId(newId);
		// Each sub-object is created only when it is absent, so the fields below always have a
		// target to write into.
		if (destinationMarkField.getDotGeneral() == null) {
			destinationMarkField.setDotGeneral(new DotGeneral());
		}
		de.melvelor.register.persistence.generated.DotGeneral destGeneral = destinationMarkField.getDotGeneral();
		de.melvelor.register.persistence.generated.DotGeneral sourceGeneral = sourcePartialMarkField.getDotGeneral();
		destGeneral.setName(sourceGeneral.getName());
		destGeneral.setNumberOfMarks(sourceGeneral.getNumberOfMarks());

		if (destinationMarkField.getDotMarkDetails() == null) {
			destinationMarkField.setDotMarkDetails(new DotMarkDetails());
		}
		de.melvelor.register.persistence.generated.DotMarkDetails destMarkDet = destinationMarkField.getDotMarkDetails();
		de.melvelor.register.persistence.generated.DotMarkDetails sourceMarkDet = sourcePartialMarkField.getDotMarkDetails();

		destMarkDet.setDiameterMm(sourceMarkDet.getDiameterMm());
		destMarkDet.setClippingSizeXMm(sourceMarkDet.getClippingSizeXMm());
		destMarkDet.setClippingSizeYMm(sourceMarkDet.getClippingSizeYMm());

		if (destinationMarkField.getDotMarks() == null) {
			destinationMarkField.setDotMarks(new DotMarks());
		}
		DotMarks copiedMarks = destinationMarkField.getDotMarks();
		// Clears the list before refilling it, so it holds exactly the marks built in the loop.
		copiedMarks.clearDotMark();
		// Loops over the source's mark count, so the source mark list is expected to hold at least
		// that many entries. Indices are renumbered 0..n-1 from the loop counter rather than
		// copied.
		for (int i = 0; i < sourcePartialMarkField.getDotGeneral().getNumberOfMarks(); i++) {
			DotMark sourceMark = sourcePartialMarkField.getDotMarks().getDotMark(i);
			DotMark mark = new DotMark();
			mark.setIndex(i);
			mark.setSync(sourceMark.getSync());
			mark.setSetposXMm(sourceMark.getSetposXMm());
			mark.setSetposYMm(sourceMark.getSetposYMm());
			// The print unit index is looked up by position in the assignment, so the source
			// marks' own print units are not carried over.
			mark.setDefaultPrintUnitIndex(aMarkToPrintUnitAssignment.getAssignmentMarkToPrintUnit(i));
			copiedMarks.addDotMark(mark);
		}
		return destinationMarkField;
	}

	@Override
	public PartialMarkFieldFacade deepCopy(int newId, String aTitle, CommonMarkField aPartialMarkField, IDefaultAssignmentMarksToPrintUnits aMarkToPrintUnitAssignment) {

		PartialDotMarkField partialMarkField = deepCopy(newId, aPartialMarkField, aMarkToPrintUnitAssignment);

		PartialMarkFieldFacade destinationMarkFieldFacade = PartialMarkFieldFacadeFactory.createPartialMarkFieldFacadeNew(partialMarkField, amrSettings, measurementTwoDimensionalArea);
		destinationMarkFieldFacade.setId(newId);
		return destinationMarkFieldFacade;
	}
}
