/*
 * Picks the implementation for the default mark-to-print-unit assignment from whichever
 * persistence list is present. The chosen façade registers itself as a listener on the given
 * PartialMarkFieldFacade, which serves both as the parent object and as the notification delegate.
 * When both lists are given, the marks variant wins.
 */
package de.melvelor.register.domain.partialmarkfield.impl;

import de.melvelor.register.domain.partialmarkfield.api.IDefaultAssignmentMarksToPrintUnits;
import de.melvelor.register.persistence.job.generated.DotMarks;
import de.melvelor.register.persistence.job.generated.Marks;

public class DefaultAssignmentMarksToPrintUnitsFacadeFactory {
	public static IDefaultAssignmentMarksToPrintUnits createDefaultAssignmentMarksToPrintUnitsFacade (
			final PartialMarkFieldFacade partialMarkFieldFacade,
			final Marks marks,
			final DotMarks dotMarks,
			final MeasurementTwoDimensionalArea measurementTwoDimensionalArea) {

		IDefaultAssignmentMarksToPrintUnits defaultAssignmentDelegate = null;

		// Marks are checked first, so the dotMarks and measurementTwoDimensionalArea arguments are
		// ignored whenever marks is non-null.
		if (marks != null) {
			defaultAssignmentDelegate =
					new DefaultAssignmentMarksToPrintUnitsFacade(
							partialMarkFieldFacade,
							marks,
							partialMarkFieldFacade);
		} else if (dotMarks != null) {
			defaultAssignmentDelegate =
					new DefaultAssignmentDotMarksToPrintUnitsFacade(partialMarkFieldFacade,
							dotMarks,
							partialMarkFieldFacade,
							measurementTwoDimensionalArea);
		} else {
			// Neither list exists, so no assignment object can be built.
			throw new IllegalStateException("Cannot determine type for IDefaultAssignmentMarksToPrintUnits.");
		}

		return defaultAssignmentDelegate;
	}
}
