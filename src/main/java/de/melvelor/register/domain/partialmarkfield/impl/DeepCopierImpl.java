/*
 * Deep-copies a persisted standard mark field into a fresh one with a new id and wraps it in a
 * facade built from the AMR settings and measurement area given to the constructor. The private
 * copy fills in the general settings, both AMR sections (main and separate print unit) with their
 * block and symmetric-field values, the mark details and the mark list. Per-mark data is not taken
 * from the source field's own marks: each mark's print unit comes from the assignment table, and
 * its distance to successor comes from the matching mark of the assignment facade.
 */
package de.melvelor.register.domain.partialmarkfield.impl;

import de.melvelor.register.domain.partialmarkfield.api.IDefaultAssignmentMarksToPrintUnits;
import de.melvelor.register.domain.partialmarkfield.api.IMark;
import de.melvelor.register.persistence.job.generated.Amr;
import de.melvelor.register.persistence.job.generated.AmrBlock;
import de.melvelor.register.persistence.job.generated.AmrSymmetricMarkField;
import de.melvelor.register.persistence.job.generated.CommonMarkField;
import de.melvelor.register.persistence.job.generated.General;
import de.melvelor.register.persistence.job.generated.MarkDetails;
import de.melvelor.register.persistence.job.generated.Marks;
import de.melvelor.register.persistence.job.generated.PartialMarkField;
import de.melvelor.register.persistence.job.generated.SeparatePrintunitAmr;

class DeepCopierImpl implements DeepCopier {
	private final AmrSettings amrSettings;
	private final MeasurementTwoDimensionalArea measurementTwoDimensionalArea;

	DeepCopierImpl(AmrSettings amrSettings, final MeasurementTwoDimensionalArea measurementTwoDimensionalArea) {
		this.measurementTwoDimensionalArea = measurementTwoDimensionalArea;
		this.amrSettings = amrSettings;
	}

	/**
	 * Requires the assignments to be a DefaultAssignmentMarksToPrintUnitsFacade. A linear search
	 * returns the first mark whose id matches, or null when none does.
	 */
	private IMark getMarkById(final IDefaultAssignmentMarksToPrintUnits assignment, final int markId) {
		DefaultAssignmentMarksToPrintUnitsFacade defaultAssignment = (DefaultAssignmentMarksToPrintUnitsFacade) assignment;

		IMark[] marks = defaultAssignment.getMarks().toArray(new IMark[defaultAssignment.getMarks().size()]);
		for (IMark mark : marks) {
			if (mark.getMarkId() == markId) {
				return mark;
			}
		}
		return null;
	}

	/**
	 * Copies every block distance, length and width; it is used for both the main AMR block and
	 * the separate print-unit AMR block.
	 */
	private void deepCopyBlock(final AmrBlock destAmrBlock, final AmrBlock sourceAmrBlock) {
		destAmrBlock.setDistance12Mm(sourceAmrBlock.getDistance12Mm());
		destAmrBlock.setDistance23Mm(sourceAmrBlock.getDistance23Mm());
		destAmrBlock.setDistanceFirstMarkMm(sourceAmrBlock.getDistanceFirstMarkMm());
		destAmrBlock.setLength1Mm(sourceAmrBlock.getLength1Mm());
		destAmrBlock.setLength2Mm(sourceAmrBlock.getLength2Mm());
		destAmrBlock.setLength3Mm(sourceAmrBlock.getLength3Mm());
		destAmrBlock.setWidthMm(sourceAmrBlock.getWidthMm());
	}

	/**
	 * Copies the three stored values of a symmetric mark field as they are, with no recalculation
	 * of the limits.
	 */
	private void deepCopySymmetricMarkField(final AmrSymmetricMarkField destAmrSMF,
			final AmrSymmetricMarkField sourceAmrSMF) {
		destAmrSMF.setDistanceKeyColourMm(sourceAmrSMF.getDistanceKeyColourMm());
		destAmrSMF.setValidMarkLengthMaxMm(sourceAmrSMF.getValidMarkLengthMaxMm());
		destAmrSMF.setValidMarkLengthMinMm(sourceAmrSMF.getValidMarkLengthMinMm());
	}

	private PartialMarkField deepCopy(final int id, final CommonMarkField sourcePartialMarkField,
			final IDefaultAssignmentMarksToPrintUnits sourceAssignments) {
		PartialMarkField destinationMarkField = new PartialMarkField();
		// The cast requires a PartialMarkField source; dot mark fields are copied by
		// DeepCopierDotImpl.
		PartialMarkField sourceMarkField = (PartialMarkField) sourcePartialMarkField;

		destinationMarkField.setId(id);

		if (destinationMarkField.getGeneral() == null) {
			destinationMarkField.setGeneral(new General());
		}
		General newGeneral = destinationMarkField.getGeneral();
		General srcGeneral = sourceMarkField.getGeneral();
		newGeneral.setName(srcGeneral.getName());
		newGeneral.setPrintingSide(srcGeneral.getPrintingSide());
		newGeneral.setSensorType(srcGeneral.getSensorType());
		newGeneral.setFieldDirection(srcGeneral.getFieldDirection());
		newGeneral.setNumberOfMarks(srcGeneral.getNumberOfMarks());
		newGeneral.setRequiredMeasuringMethod(srcGeneral.getRequiredMeasuringMethod());

		// Each nested destination element is created when absent, so the copy calls below have a
		// target. The source, by contrast, must carry every section, because its getters are
		// dereferenced without checks.
		if (destinationMarkField.getAmr() == null) {
			destinationMarkField.setAmr(new Amr());
		}
		destinationMarkField.getAmr().setType(sourceMarkField.getAmr().getType());

		if (destinationMarkField.getAmr().getAmrBlock() == null) {
			destinationMarkField.getAmr().setAmrBlock(new AmrBlock());
		}
		deepCopyBlock(destinationMarkField.getAmr().getAmrBlock(), sourceMarkField.getAmr().getAmrBlock());

		if (destinationMarkField.getAmr().getAmrSymmetricMarkField() == null) {
			destinationMarkField.getAmr().setAmrSymmetricMarkField(new AmrSymmetricMarkField());
		}
		deepCopySymmetricMarkField(destinationMarkField.getAmr().getAmrSymmetricMarkField(),
				sourceMarkField.getAmr().getAmrSymmetricMarkField());

		if (destinationMarkField.getSeparatePrintunitAmr() == null) {
			destinationMarkField.setSeparatePrintunitAmr(new SeparatePrintunitAmr());
		}
		destinationMarkField.getSeparatePrintunitAmr().setType(sourceMarkField.getSeparatePrintunitAmr().getType());

		if (destinationMarkField.getSeparatePrintunitAmr().getAmrBlock() == null) {
			destinationMarkField.getSeparatePrintunitAmr().setAmrBlock(new AmrBlock());
		}
		deepCopyBlock(destinationMarkField.getSeparatePrintunitAmr().getAmrBlock(),
				sourceMarkField.getSeparatePrintunitAmr().getAmrBlock());

		if (destinationMarkField.getSeparatePrintunitAmr().getAmrSymmetricMarkField() == null) {
			destinationMarkField.getSeparatePrintunitAmr().setAmrSymmetricMarkField(new AmrSymmetricMarkField());
		}
		deepCopySymmetricMarkField(destinationMarkField.getSeparatePrintunitAmr().getAmrSymmetricMarkField(),
				sourceMarkField.getSeparatePrintunitAmr().getAmrSymmetricMarkField());

		if (destinationMarkField.getMarkDetails() == null) {
			destinationMarkField.setMarkDetails(new MarkDetails());
		}
		MarkDetails newMarkDetails = destinationMarkField.getMarkDetails();
		MarkDetails srcMarkDetails = sourceMarkField.getMarkDetails();
		newMarkDetails.setCutLengthMm(srcMarkDetails.getCutLengthMm());
		newMarkDetails.setDistanceAcrossWebDirMm(srcMarkDetails.getDistanceAcrossWebDirMm());
		newMarkDetails.setDistanceInWebDirMm(srcMarkDetails.getDistanceInWebDirMm());
		newMarkDetails.setGeometry(srcMarkDetails.getGeometry());
		newMarkDetails.setLengthMm(srcMarkDetails.getLengthMm());
		newMarkDetails.setOrientation(srcMarkDetails.getOrientation());
		newMarkDetails.setWidthMm(srcMarkDetails.getWidthMm());

		if (destinationMarkField.getMarks() == null) {
			destinationMarkField.setMarks(new Marks());
		}
		Marks newMarks = destinationMarkField.getMarks();
		// Clearing first leaves the destination with exactly the marks built by the loop.
		newMarks.removeAllMark();

		for (int n = 0; n < sourceMarkField.getGeneral().getNumberOfMarks(); n++) {
			de.melvelor.register.persistence.job.generated.Mark newMark = new de.melvelor.register.persistence.job.generated.Mark();
			newMark.setIndex(n);
			// Mark ids are one-based while indexes are zero-based: the mark at index 0 is found by
			// id 1, yet its print unit is queried with index 0.
			int markId = n + 1;
			IMark sourceMark = getMarkById(sourceAssignments, markId);
			int printUnitIndex = sourceAssignments.getAssignmentMarkToPrintUnit(n);
			newMark.setDefaultPrintUnitIndex(printUnitIndex);

			// The distance to the successor comes from the assignment facade's mark, so the
			// assignments must contain a mark with id n + 1.
			newMark.setDistanceToSuccessorMm(sourceMark.getDistanceToSuccessorMM());

			newMarks.addMark(newMark);
		}

		return destinationMarkField;
	}

	@Override
	public PartialMarkFieldFacade deepCopy(final int aId, String name, final CommonMarkField sourcePartialMarkField,
			final IDefaultAssignmentMarksToPrintUnits sourceAssignments) {
		// After the copy, the factory creates the facade, and it is given the same id the
		// persisted field already carries.
		PartialMarkField destinationMarkField = deepCopy(aId, sourcePartialMarkField, sourceAssignments);
		PartialMarkFieldFacade destinationMarkFieldFacade = PartialMarkFieldFacadeFactory
				.createPartialMarkFieldFacadeNew(destinationMarkField, amrSettings, measurementTwoDimensionalArea);
		destinationMarkFieldFacade.setId(aId);
		return destinationMarkFieldFacade;
	}

}
