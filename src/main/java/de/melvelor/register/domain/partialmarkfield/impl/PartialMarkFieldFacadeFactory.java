/*
 * Builds a facade over one persisted mark field. A line field (PartialMarkField) and a dot field
 * (PartialDotMarkField) each get their own deep copier, mark field type and set of components. The
 * facade is created first and only later given its components, because every component is built
 * with the facade itself as a back-reference. Any other CommonMarkField subtype is rejected with
 * IllegalArgumentException.
 */
package de.melvelor.register.domain.partialmarkfield.impl;

import de.melvelor.register.domain.partialmarkfield.api.IDefaultAssignmentMarksToPrintUnits;
import de.melvelor.register.domain.partialmarkfield.api.IGeneral;
import de.melvelor.register.domain.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.machine.measuring.MarkFieldType;
import de.melvelor.register.persistence.job.generated.CommonMarkField;
import de.melvelor.register.persistence.job.generated.PartialDotMarkField;
import de.melvelor.register.persistence.job.generated.PartialMarkField;

public class PartialMarkFieldFacadeFactory {
	/**
	 * The steps run in a fixed order: pick the copier and type, construct the facade, build the
	 * components with it, then call setComponents. A null commonMarkField fails both instanceof
	 * tests and reaches the else branch, where getClass() throws NullPointerException instead.
	 */
	static PartialMarkFieldFacade createPartialMarkFieldFacadeNew(final CommonMarkField commonMarkField,
			final AmrSettings amrSettings, final MeasurementTwoDimensionalArea measurementTwoDimensionalArea) {
		final DeepCopier deepCopier;
		final MarkFieldType markFieldType;
		// Example: a PartialMarkField gets DeepCopierImpl and LINE, while a PartialDotMarkField
		// gets DeepCopierDotImpl and PLANE.
		if (commonMarkField instanceof PartialMarkField) {
			deepCopier = new DeepCopierImpl(amrSettings, measurementTwoDimensionalArea);
			markFieldType = MarkFieldType.LINE;
		} else if (commonMarkField instanceof PartialDotMarkField) {
			deepCopier = new DeepCopierDotImpl(amrSettings, measurementTwoDimensionalArea);
			markFieldType = MarkFieldType.PLANE;
		} else {
			throw new IllegalArgumentException(
					"Type " + commonMarkField.getClass().getSimpleName() + " for commonMarkField unknown.");
		}
		// The facade must exist at this point, since every factory call below receives it.
		final PartialMarkFieldFacade partialMarkFieldFacade = new PartialMarkFieldFacade(markFieldType, commonMarkField, deepCopier);
		final IGeneral general;
		final MarkDetailsDelegate markDetailsDelegate;
		final AmrDelegate amrDelegate;
		final AmrDelegate amrSeparatePrintunitDelegate;
		final IDefaultAssignmentMarksToPrintUnits defaultAssignmentMarksToPrintUnitsFacade;
		if (commonMarkField instanceof PartialMarkField) {
			final PartialMarkField partialMarkField = (PartialMarkField) commonMarkField;
			// The line variant builds a one-dimensional general from the field's own general
			// section.
			general = GeneralFacadeFactory.createGeneralOneDimensional(partialMarkField.getGeneral(), partialMarkFieldFacade);
			final MarkDetailsFacadeDelegate markDetailsFacadeDelegate = new MarkDetailsFacadeDelegate(partialMarkField.getMarkDetails(), general,
					partialMarkFieldFacade);
			// The line branch passes its mark details in the first slot and null in the dot slot;
			// the dot branch does the reverse.
			markDetailsDelegate = MarkDetailsFacadeFactory.createMarkDetailsDelegate(markDetailsFacadeDelegate, partialMarkField.getMarkDetails(),
					null, partialMarkFieldFacade);
			// Both AMR delegates read the line field's AMR and separate print-unit AMR sections;
			// the dot branch passes null for each.
			amrDelegate = AmrFacadeFactory.createAmrDelegate(partialMarkField.getAmr(), amrSettings, general, markDetailsFacadeDelegate,
					partialMarkFieldFacade);
			amrSeparatePrintunitDelegate = AmrFacadeFactory.createAmrSeparateDelegate(partialMarkField.getSeparatePrintunitAmr(), amrSettings, general,
					markDetailsFacadeDelegate, partialMarkFieldFacade);
			defaultAssignmentMarksToPrintUnitsFacade = DefaultAssignmentMarksToPrintUnitsFacadeFactory
					.createDefaultAssignmentMarksToPrintUnitsFacade(partialMarkFieldFacade, partialMarkField.getMarks(), null,
							measurementTwoDimensionalArea);
		} else if (commonMarkField instanceof PartialDotMarkField) {
			final PartialDotMarkField partialDotMarkField = (PartialDotMarkField) commonMarkField;
			// The two-dimensional general also takes the dot mark details, and the
			// MarkDetailsFacadeDelegate below gets null for line mark details.
			general = GeneralFacadeFactory.createGeneralTwoDimensional(partialDotMarkField.getDotGeneral(), partialDotMarkField.getDotMarkDetails(),
					partialMarkFieldFacade);
			final MarkDetailsFacadeDelegate markDetailsFacadeDelegate = new MarkDetailsFacadeDelegate(null, general, partialMarkFieldFacade);
			markDetailsDelegate = MarkDetailsFacadeFactory.createMarkDetailsDelegate(markDetailsFacadeDelegate, null,
					partialDotMarkField.getDotMarkDetails(), partialMarkFieldFacade);
			amrDelegate = AmrFacadeFactory.createAmrDelegate(null, amrSettings, general, markDetailsFacadeDelegate, partialMarkFieldFacade);
			amrSeparatePrintunitDelegate = AmrFacadeFactory.createAmrSeparateDelegate(null, amrSettings, general, markDetailsFacadeDelegate,
					partialMarkFieldFacade);
			defaultAssignmentMarksToPrintUnitsFacade = DefaultAssignmentMarksToPrintUnitsFacadeFactory
					.createDefaultAssignmentMarksToPrintUnitsFacade(partialMarkFieldFacade, null, partialDotMarkField.getDotMarks(),
							measurementTwoDimensionalArea);
		} else {
			throw new IllegalArgumentException(
					"Type " + commonMarkField.getClass().getSimpleName() + " for commonMarkField unknown.");
		}
		// Until this call the facade holds only its type, field and copier, so it must run before
		// the facade is returned.
		partialMarkFieldFacade.setComponents(general, markDetailsDelegate, amrDelegate, amrSeparatePrintunitDelegate,
				defaultAssignmentMarksToPrintUnitsFacade);

		return partialMarkFieldFacade;
	}

	/**
	 * Public entry point; it returns the same object as the package-private builder, typed as the
	 * interface.
	 */
	public static IPartialMarkFieldFacade createPartialMarkFieldFacade(CommonMarkField partialMarkField, final AmrSettings amrSettings,
			final MeasurementTwoDimensionalArea measurementTwoDimensionalArea) {
		return createPartialMarkFieldFacadeNew(partialMarkField, amrSettings, measurementTwoDimensionalArea);
	}
}
