/*
 * Copies a standard partial mark field into a new persistence object and wraps it in a facade,
 * following the same steps as the dot copier. The private deepCopy fills in order: the general
 * settings, then both AMR sections (the main one and the separate print-unit one), then the mark
 * details, then the marks. Each AMR section gets its block geometry and symmetric-field limits
 * through two helpers. Mark distances do not come from the source field. They come from the IMark
 * objects held by the passed assignment, looked up by id, so the assignment has to describe the
 * same marks as the source.
 */
package de.melvelor.register.business.partialmarkfield;

import de.melvelor.register.persistence.generated.Amr;
import de.melvelor.register.persistence.generated.AmrBlock;
import de.melvelor.register.persistence.generated.AmrSymmetricMarkField;
import de.melvelor.register.persistence.generated.CommonMarkField;
import de.melvelor.register.persistence.generated.General;
import de.melvelor.register.persistence.generated.MarkDetails;
import de.melvelor.register.persistence.generated.Marks;
import de.melvelor.register.persistence.generated.PartialMarkField;
import de.melvelor.register.persistence.generated.SeparatePrintunitAmr;

class DeepCopierImpl implements DeepCopier {
	private final AmrSettings amrSettings;
	private final MeasurementTwoDimensionalArea measurementTwoDimensionalArea;

	DeepCopierImpl(AmrSettings amrSettings, MeasurementTwoDimensionalArea measurementTwoDimensionalArea) {
		this.measurementTwoDimensionalArea = measurementTwoDimensionalArea;
		this.amrSettings = amrSettings;
	}

	/**
	 * Linear search over the assignment's marks for the given id; returns null when no mark
	 * matches. It accepts only a DefaultAssignmentMarksToPrintUnitsFacade, because of the cast.
	 */
	private IMark getMarkById(IDefaultAssignmentMarksToPrintUnits aMarkToPrintUnitAssignment, int aMarkId) {
		DefaultAssignmentMarksToPrintUnitsFacade defaultAssignment = (DefaultAssignmentMarksToPrintUnitsFacade) aMarkToPrintUnitAssignment;
		// Copies the collection into an array first, and the loop then walks that snapshot.
		IMark[] marks = defaultAssignment.getMarks().toArray(new IMark[defaultAssignment.getMarks().size()]);
		for (IMark mark : marks) {
			if (mark.getMarkId() == aMarkId)
				return mark;
		}
		return null;
	}

	/**
	 * Copies all seven block values: the two inter-mark distances, the distance to the first mark,
	 * the three lengths and the width.
	 */
	private void deepCopyBlock(AmrBlock aDestAmrBlock, AmrBlock aSourceAmrBlock) {
		aDestAmrBlock.setDistance12Mm(aSourceAmrBlock.getDistance12Mm());
		aDestAmrBlock.setDistance23Mm(aSourceAmrBlock.getDistance23Mm());
		aDestAmrBlock.setDistanceFirstMarkMm(aSourceAmrBlock.getDistanceFirstMarkMm());
		aDestAmrBlock.setLength1Mm(aSourceAmrBlock.getLength1Mm());
		aDestAmrBlock.setLength2Mm(aSourceAmrBlock.getLength2Mm());
		aDestAmrBlock.setLength3Mm(aSourceAmrBlock.getLength3Mm());
		aDestAmrBlock.setWidthMm(aSourceAmrBlock.getWidthMm());
	}

	/**
	 * Copies the key-colour distance and the valid mark-length limits exactly as stored, without
	 * recomputing them from the mark lengths.
	 */
	private void deepCopySymmetricMarkField(AmrSymmetricMarkField aDestAmrSMF, AmrSymmetricMarkField aSourceAmrSMF) {
		aDestAmrSMF.setDistanceKeyColourMm(aSourceAmrSMF.getDistanceKeyColourMm());
		aDestAmrSMF.setValidMarkLengthMaxMm(aSourceAmrSMF.getValidMarkLengthMaxMm());
		aDestAmrSMF.setValidMarkLengthMinMm(aSourceAmrSMF.getValidMarkLengthMinMm());
	}

	private PartialMarkField deepCopy(int newId, CommonMarkField aPartialMarkField, IDefaultAssignmentMarksToPrintUnits aMarkToPrintUnitAssignment) {
		PartialMarkField destinationMarkField = new PartialMarkField();
		// The cast requires a PartialMarkField; a dot field passed here throws ClassCastException.
		PartialMarkField sourcePartialMarkField = (PartialMarkField) aPartialMarkField;

		destinationMarkField.setId(newId);
		if (destinationMarkField.getGeneral() == null) {
			destinationMarkField.setGeneral(new General());
		}
		de.melvelor.register.persistence.generated.General destGeneral = destinationMarkField.getGeneral();
		de.melvelor.register.persistence.generated.General sourceGeneral = sourcePartialMarkField.getGeneral();
		destGeneral.setName(sourceGeneral.getName());
		destGeneral.setPrintingSide(sourceGeneral.getPrintingSide());
		destGeneral.setSensorType(sourceGeneral.getSensorType());
		destGeneral.setFieldDirection(sourceGeneral.getFieldDirection());
		destGeneral.setNumberOfMarks(sourceGeneral.getNumberOfMarks());
		destGeneral.setRequiredMeasuringMethod(sourceGeneral.getRequiredMeasuringMethod());

		// Amr and SeparatePrintunitAmr are copied with identical steps: first the type, then a
		// block and a symmetric field, each created if absent and filled by the helpers. The
		// source must provide each section with its block and its symmetric field.
		if (destinationMarkField.getAmr() == null)
			destinationMarkField.setAmr(new Amr());
		destinationMarkField.getAmr().setType(sourcePartialMarkField.getAmr().getType());
		if (destinationMarkField.getAmr().getAmrBlock() == null)
			destinationMarkField.getAmr().setAmrBlock(new AmrBlock());
		deepCopyBlock(destinationMarkField.getAmr().getAmrBlock(), sourcePartialMarkField.getAmr().getAmrBlock());
		if (destinationMarkField.getAmr().getAmrSymmetricMarkField() == null)
			destinationMarkField.getAmr().setAmrSymmetricMarkField(new AmrSymmetricMarkField());
		deepCopySymmetricMarkField(destinationMarkField.getAmr().getAmrSymmetricMarkField(), sourcePartialMarkField.getAmr().getAmrSymmetricMarkField());

		if (destinationMarkField.getSeparatePrintunitAmr() == null)
			destinationMarkField.setSeparatePrintunitAmr(new SeparatePrintunitAmr());
		destinationMarkField.getSeparatePrintunitAmr().setType(sourcePartialMarkField.getSeparatePrintunitAmr().getType());
		if (destinationMarkField.getSeparatePrintunitAmr().getAmrBlock() == null)
			destinationMarkField.getSeparatePrintunitAmr().setAmrBlock(new AmrBlock());
		deepCopyBlock(destinationMarkField.getSeparatePrintunitAmr().getAmrBlock(), sourcePartialMarkField.getSeparatePrintunitAmr().getAmrBlock());
		if (destinationMarkField.getSeparatePrintunitAmr().getAmrSymmetricMarkField() == null)
			destinationMarkField.getSeparatePrintunitAmr().setAmrSymmetricMarkField(new AmrSymmetricMarkField());
		deepCopySymmetricMarkField(destinationMarkField.getSeparatePrintunitAmr().getAmrSymmetricMarkField(), sourcePartialMarkField.getSeparatePrintunitAmr().getAmrSymmetricMarkField());

		// The length and cut length copied here are the inputs from which the symmetric mark field
		// facade derives its limits.
		if (destinationMarkField.getMarkDetails() == null) {
			destinationMarkField.setMarkDetails(new MarkDetails());
		}
		de.melvelor.register.persistence.generated.MarkDetails destMarkDet = destinationMarkField.getMarkDetails();
		de.melvelor.register.persistence.generated.MarkDetails sourceMarkDet = sourcePartialMarkField.getMarkDetails();

		destMarkDet.setCutLengthMm(sourceMarkDet.getCutLengthMm());
		destMarkDet.setDistanceAcrossWebDirMm(sourceMarkDet.getDistanceAcrossWebDirMm());
		destMarkDet.setDistanceInWebDirMm(sourceMarkDet.getDistanceInWebDirMm());
		destMarkDet.setGeometry(sourceMarkDet.getGeometry());
		destMarkDet.setLengthMm(sourceMarkDet.getLengthMm());
		destMarkDet.setOrientation(sourceMarkDet.getOrientation());
		destMarkDet.setWidthMm(sourceMarkDet.getWidthMm());

		if (destinationMarkField.getMarks() == null) {
			destinationMarkField.setMarks(new Marks());
		}
		Marks copiedMarks = destinationMarkField.getMarks();
		// Clears the list before refilling it, so it holds only the marks built in the loop.
		copiedMarks.clearMark();
		// Loops over the source's mark count. With a count of 3, ids 1, 2 and 3 are looked up and
		// indices 0, 1 and 2 are written.
		for (int i = 0; i < sourcePartialMarkField.getGeneral().getNumberOfMarks(); i++) {
			// mark ids start at 1, indices at 0
			IMark sourceMark = getMarkById(aMarkToPrintUnitAssignment, i + 1);
			de.melvelor.register.persistence.generated.Mark mark = new de.melvelor.register.persistence.generated.Mark();
			mark.setIndex(i);
			// The print unit is taken by zero-based position, while the distance comes from the
			// mark found by one-based id.
			mark.setDefaultPrintUnitIndex(aMarkToPrintUnitAssignment.getAssignmentMarkToPrintUnit(i));
			mark.setDistanceToSuccessorMm(sourceMark.getDistanceToSuccessorMM());
			copiedMarks.addMark(mark);
		}
		return destinationMarkField;
	}

	@Override
	public PartialMarkFieldFacade deepCopy(int newId, String aTitle, CommonMarkField aPartialMarkField, IDefaultAssignmentMarksToPrintUnits aMarkToPrintUnitAssignment) {
		// Builds the persistence copy first; the factory then wraps it with the shared AMR
		// settings and measurement area.
		PartialMarkField partialMarkField = deepCopy(newId, aPartialMarkField, aMarkToPrintUnitAssignment);

		PartialMarkFieldFacade destinationMarkFieldFacade = PartialMarkFieldFacadeFactory.createPartialMarkFieldFacadeNew(partialMarkField, amrSettings, measurementTwoDimensionalArea);
		destinationMarkFieldFacade.setId(newId);
		return destinationMarkFieldFacade;
	}
}
