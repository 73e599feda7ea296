/*
 * Fills a newly created partial mark field with defaults: its name, the general settings, mark
 * details for every geometry, and AMR settings for every AMR type. Then it assigns marks to print
 * units round robin. The geometry or AMR type selector is switched first, and the details object
 * the facade returns for that selection is filled. In this way each type's details get defaults,
 * not only those of the active one. The last selector calls leave geometry 0 and AMR type 0
 * active, on both the main and the separate print unit selector. The calls depend on one another:
 * the general settings must be populated before the assignment, which reads the clamped number of
 * marks.
 */
package de.melvelor.register.business.partialmarkfield.impl;

import de.melvelor.register.business.partialmarkfield.api.IAmr;
import de.melvelor.register.business.partialmarkfield.api.IAmrBlock;
import de.melvelor.register.business.partialmarkfield.api.IAmrNone;
import de.melvelor.register.business.partialmarkfield.api.IAmrSymmetricMarkField;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetails;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsBlock;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsDoubleBlock;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsDoubleEdge;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsDoubleWedge;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsEdge;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsWedge;

/**
 * Helper class which sets default values into the newly created register object
 */
class DefaultValuePopulator {


	/**
	 * Initializes all values of the mark field with defaults.
	 *
	 * @param name
	 *            Name of the mark field.
	 * @param numberPrintUnits
	 *            Number of print units.
	 */
	static void populate(String name, int numberPrintUnits, PartialMarkFieldFacade partialMarkFieldFacade) {

		partialMarkFieldFacade.setName(name);
		// The cast assumes getGeneral returns a GeneralFacade; any other implementation makes it
		// throw a ClassCastException.
		populateGeneral(numberPrintUnits, (GeneralFacade) partialMarkFieldFacade.getGeneral());

		// Each setGeometry call changes which details object getMarkDetails returns, so each call
		// pair fills one geometry. The final pair leaves geometry 0 as the new field's active
		// choice.
		partialMarkFieldFacade.setGeometry(1);
		populateMarkDetails(partialMarkFieldFacade.getMarkDetails());
		partialMarkFieldFacade.setGeometry(4);
		populateMarkDetails(partialMarkFieldFacade.getMarkDetails());
		partialMarkFieldFacade.setGeometry(2);
		populateMarkDetails(partialMarkFieldFacade.getMarkDetails());
		partialMarkFieldFacade.setGeometry(3);
		populateMarkDetails(partialMarkFieldFacade.getMarkDetails());
		partialMarkFieldFacade.setGeometry(5);
		populateMarkDetails(partialMarkFieldFacade.getMarkDetails());
		partialMarkFieldFacade.setGeometry(0);
		populateMarkDetails(partialMarkFieldFacade.getMarkDetails());

		// Same pattern for the AMR types. Type 0 is selected again afterwards, so the new field
		// starts with it.
		partialMarkFieldFacade.setAmrType(0);
		populateAmr(partialMarkFieldFacade.getAmr());
		partialMarkFieldFacade.setAmrType(1);
		populateAmr(partialMarkFieldFacade.getAmr());
		partialMarkFieldFacade.setAmrType(2);
		populateAmr(partialMarkFieldFacade.getAmr());
		partialMarkFieldFacade.setAmrType(0);
		// The separate print unit AMR has its own type selector and details. Types 0 and 1 are
		// filled here, and the selector is then reset to 0.
		partialMarkFieldFacade.setAmrTypeSeparate(0);
		populateAmr(partialMarkFieldFacade.getAmrSeparatePrintunit());
		partialMarkFieldFacade.setAmrTypeSeparate(1);
		populateAmr(partialMarkFieldFacade.getAmrSeparatePrintunit());
		partialMarkFieldFacade.setAmrTypeSeparate(0);

		// Uses the number of marks read back from the general facade, already clamped by
		// populateGeneral, so the assignment covers exactly the marks that exist.
		populateDefaultAssignment((DefaultAssignmentMarksToPrintUnitsFacade)
				partialMarkFieldFacade.getDefaultAssignmentMarksToPrintUnits(),
				partialMarkFieldFacade.getGeneral().getNumberOfMarks().getValue(),
				numberPrintUnits);
	}

	private static void populateGeneral(int numberPrintUnits, GeneralFacade general) {
		// IMPORTANT: first field direction, then mark number!

		// Default field direction for new jobs
		general.setFieldDirection(1);

		// Be sure not to set a number of marks greater than the number of print units
		int numberMarks = Math.min(numberPrintUnits, general.getNumberOfMarks().getMax());
		// The minimum check runs after the maximum cap, so the minimum wins if they conflict. For
		// example, 1 print unit with a maximum of 4 and a minimum of 2 gives min(1,4)=1, which is
		// then raised to 2.
		if (numberMarks < general.getNumberOfMarks().getMin()) {
			numberMarks = general.getNumberOfMarks().getMin();
		}
		general.setNumberOfMarks(numberMarks);
	}

	private static void populateMarkDetails(IMarkDetails markDetails) {

		// Default sizes in millimeters, shared by all mark types. Each type receives only the
		// setters it supports.
		final double lengthMm = 6.0;
		final double widthMm = 10.0;
		final double cutLengthMm = 0.0;
		final double distanceAcrossWebDirMm = 25.0;
		final double distanceInWebDirMm = 20.0;

		// Every details object gets both distances, including one that matches none of the types
		// below.
		markDetails.setDistanceAcrossWebDirMm(distanceAcrossWebDirMm);
		markDetails.setDistanceInWebDirMm(distanceInWebDirMm);
		// The first matching interface decides the branch. Block sets only length and width.
		// Wedge, double block and double wedge also get cut length 0 and orientation 0. Edge types
		// get orientation 4.
		if (markDetails instanceof IMarkDetailsBlock) {
			IMarkDetailsBlock markDetailsBlock = (IMarkDetailsBlock) markDetails;
			markDetailsBlock.setLengthMm(lengthMm);
			markDetailsBlock.setWidthMm(widthMm);
		} else if (markDetails instanceof IMarkDetailsWedge) {
			IMarkDetailsWedge markDetailsWedge = (IMarkDetailsWedge) markDetails;
			markDetailsWedge.setLengthMm(lengthMm);
			markDetailsWedge.setWidthMm(widthMm);
			markDetailsWedge.setCutLengthMm(cutLengthMm);
			markDetailsWedge.setOrientation(0);
		} else if (markDetails instanceof IMarkDetailsDoubleBlock) {
			IMarkDetailsDoubleBlock markDetailsDoubleBlock = (IMarkDetailsDoubleBlock) markDetails;
			markDetailsDoubleBlock.setLengthMm(lengthMm);
			markDetailsDoubleBlock.setWidthMm(widthMm);
			markDetailsDoubleBlock.setCutLengthMm(cutLengthMm);
			markDetailsDoubleBlock.setOrientation(0);
		} else if (markDetails instanceof IMarkDetailsDoubleWedge) {
			IMarkDetailsDoubleWedge markDetailsDoubleWedge = (IMarkDetailsDoubleWedge) markDetails;
			markDetailsDoubleWedge.setLengthMm(lengthMm);
			markDetailsDoubleWedge.setWidthMm(widthMm);
			markDetailsDoubleWedge.setCutLengthMm(cutLengthMm);
			markDetailsDoubleWedge.setOrientation(0);
		} else if (markDetails instanceof IMarkDetailsEdge) {
			// Single edges receive no length or width, only the orientation, which is set through
			// the base IMarkDetails reference.
			markDetails.setOrientation(4);
		} else if (markDetails instanceof IMarkDetailsDoubleEdge) {
		IMarkDetailsDoubleEdge markDetailsDoubleEdge = (IMarkDetailsDoubleEdge) markDetails;
			markDetailsDoubleEdge.setLengthMm(lengthMm);
			markDetailsDoubleEdge.setOrientation(4);
		}
	}

	private static void populateAmr(IAmr amr) {
		// Dispatch on the runtime type. An AMR of any other type is left unchanged.
		if (amr instanceof IAmrNone) {
			populateAmrNone((IAmrNone) amr);
		} else if (amr instanceof IAmrBlock) {
			populateAmrBlock((IAmrBlock) amr);
		} else if (amr instanceof IAmrSymmetricMarkField) {
			populateAmrSymmMarkField((IAmrSymmetricMarkField) amr);
		}
	}

	private static void populateAmrNone(IAmrNone amrNone) {
		// nothing to do
	}

	private static void populateAmrBlock(IAmrBlock amrBlock) {
		final double lengthMm = 9.0;
		final double lengthMmLeg1 = 3.0;
		final double lengthMmLeg2 = 6.0;
		final double distance1To2Mm = 3.0;
		final double distance2To3Mm = 3.0;
		final double distanceToFirstMarkMm = 20.0;
		final double widthMm = 10.0;

		amrBlock.setDistance1To2Mm(distance1To2Mm);
		amrBlock.setDistance2To3Mm(distance2To3Mm);
		amrBlock.setDistanceToFirstMarkMm(distanceToFirstMarkMm);
		// Length 1 gets the full 9 mm, while lengths 2 and 3 get the two leg values of 3 and 6 mm,
		// which add up to 9.
		amrBlock.setLength1Mm(lengthMm);
		amrBlock.setLength2Mm(lengthMmLeg1);
		amrBlock.setLength3Mm(lengthMmLeg2);
		amrBlock.setWidthMm(widthMm);
	}

	private static void populateAmrSymmMarkField(IAmrSymmetricMarkField amrSymmMarkField) {
		final double distanceAcrossWebDirMm = 25.0;

		// The key colour distance reuses the 25 mm across-web default of the mark details.
		amrSymmMarkField.setDistanceKeyColourMm(distanceAcrossWebDirMm);
	}

	private static void populateDefaultAssignment(
			DefaultAssignmentMarksToPrintUnitsFacade defaultAssignment,
			int numberMarks,
			int numberPrintUnits) {

		// Mark i goes to print unit i modulo numberPrintUnits, so 5 marks on 3 units give
		// 0,1,2,0,1. Zero marks assign nothing. With zero print units the index is reset after
		// every mark, so each mark gets unit 0.
		int puIndex = 0;
		for (int i=0; i<numberMarks; ++i) {
			defaultAssignment.setAssignmentMarkToPrintUnit(i, puIndex);
			puIndex += 1;
			if (puIndex >= numberPrintUnits) {
				puIndex = 0;
			}
		}

	}
}
