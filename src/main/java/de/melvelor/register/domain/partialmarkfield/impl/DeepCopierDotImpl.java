/*
 * Deep-copies a persisted dot mark field into a fresh one with a new id, then wraps it in a facade
 * built with the AMR settings and measurement area given to the constructor. The public method
 * delegates the field-by-field copy to the private overload, then also sets the id on the facade.
 * Each mark's default print unit is taken from the supplied assignments rather than from the
 * source mark.
 */
package de.melvelor.register.domain.partialmarkfield.impl;

import de.melvelor.register.domain.partialmarkfield.api.IDefaultAssignmentMarksToPrintUnits;
import de.melvelor.register.persistence.job.generated.CommonMarkField;
import de.melvelor.register.persistence.job.generated.DotGeneral;
import de.melvelor.register.persistence.job.generated.DotMark;
import de.melvelor.register.persistence.job.generated.DotMarkDetails;
import de.melvelor.register.persistence.job.generated.DotMarks;
import de.melvelor.register.persistence.job.generated.PartialDotMarkField;

class DeepCopierDotImpl implements DeepCopier {
	private final AmrSettings amrSettings;
	private final MeasurementTwoDimensionalArea measurementTwoDimensionalArea;

	DeepCopierDotImpl(AmrSettings amrSettings, final MeasurementTwoDimensionalArea measurementTwoDimensionalArea) {
		this.measurementTwoDimensionalArea = measurementTwoDimensionalArea;
		this.amrSettings = amrSettings;
	}

	private PartialDotMarkField deepCopy(int id, final CommonMarkField sourcePartialMarkField,
			final IDefaultAssignmentMarksToPrintUnits sourceAssignments) {
		PartialDotMarkField destinationMarkField = new PartialDotMarkField();
		// The cast requires the source to be a PartialDotMarkField; any other CommonMarkField
		// subtype throws ClassCastException.
		PartialDotMarkField sourceMarkField = (PartialDotMarkField) sourcePartialMarkField;

		destinationMarkField.setId(id);

		// Each nested element is created when absent, so the copy setters below have a target.
		if (destinationMarkField.getDotGeneral() == null) {
			destinationMarkField.setDotGeneral(new DotGeneral());
		}
		DotGeneral newGeneral = destinationMarkField.getDotGeneral();
		DotGeneral srcGeneral = sourceMarkField.getDotGeneral();
		newGeneral.setName(srcGeneral.getName());
		newGeneral.setNumberOfMarks(srcGeneral.getNumberOfMarks());

		if (destinationMarkField.getDotMarkDetails() == null) {
			destinationMarkField.setDotMarkDetails(new DotMarkDetails());
		}
		DotMarkDetails newDotMarkDetails = destinationMarkField.getDotMarkDetails();
		DotMarkDetails scrDotMarkDetails = sourceMarkField.getDotMarkDetails();
		newDotMarkDetails.setDiameterMm(scrDotMarkDetails.getDiameterMm());
		newDotMarkDetails.setClippingSizeXMm(scrDotMarkDetails.getClippingSizeXMm());
		newDotMarkDetails.setClippingSizeYMm(scrDotMarkDetails.getClippingSizeYMm());

		if (destinationMarkField.getDotMarks() == null) {
			destinationMarkField.setDotMarks(new DotMarks());
		}
		DotMarks newDotMarks = destinationMarkField.getDotMarks();
		// Clearing first ensures the destination holds exactly the marks added by the loop.
		newDotMarks.removeAllDotMark();

		// The source's mark count drives the loop, so the source must hold at least that many dot
		// marks. Mark n keeps index n and is looked up in the assignments by the same zero-based
		// n.
		for (int n = 0; n < sourceMarkField.getDotGeneral().getNumberOfMarks(); n++) {
			DotMark newDotMark = new DotMark();
			newDotMark.setIndex(n);
			DotMark srcDotMark = sourceMarkField.getDotMarks().getDotMark(n);
			newDotMark.setSync(srcDotMark.getSync());
			newDotMark.setSetposXMm(srcDotMark.getSetposXMm());
			newDotMark.setSetposYMm(srcDotMark.getSetposYMm());

			int markId = n;
			int printUnitIndex = sourceAssignments.getAssignmentMarkToPrintUnit(markId);
			newDotMark.setDefaultPrintUnitIndex(printUnitIndex);

			newDotMarks.addDotMark(newDotMark);
		}

		return destinationMarkField;
	}

	@Override
	public PartialMarkFieldFacade deepCopy(final int aId, String name, final CommonMarkField sourcePartialMarkField,
			final IDefaultAssignmentMarksToPrintUnits sourceAssignments) {
		PartialDotMarkField destinationMarkField = deepCopy(aId, sourcePartialMarkField, sourceAssignments);
		PartialMarkFieldFacade destinationMarkFieldFacade = PartialMarkFieldFacadeFactory
				.createPartialMarkFieldFacadeNew(destinationMarkField, amrSettings, measurementTwoDimensionalArea);
		destinationMarkFieldFacade.setId(aId);
		return destinationMarkFieldFacade;
	}

}
