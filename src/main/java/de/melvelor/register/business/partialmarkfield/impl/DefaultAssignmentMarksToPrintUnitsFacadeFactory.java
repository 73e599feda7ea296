/*
 * Picks the default assignment facade according to which domain mark collection is present. The
 * partial mark field facade is passed in twice, once as the owner and once as the notification
 * delegate.
 */
package de.melvelor.register.business.partialmarkfield.impl;

import de.melvelor.register.business.partialmarkfield.api.IDefaultAssignmentMarksToPrintUnits;
import de.melvelor.register.domain.config.MeasurementArea;
import de.melvelor.register.domain.partialmarkfields.api.DomainPartialDotMarkFieldDotMarks;
import de.melvelor.register.domain.partialmarkfields.api.marks.DomainPartialMarkfieldMarks;

/**
 * Builds the default assignment of marks to print units for line marks or dot marks.
 */
class DefaultAssignmentMarksToPrintUnitsFacadeFactory {

	/**
	 * The facade serves as notification delegate too. Line marks win when both are given; the
	 * measurement area is used for dot marks only.
	 */
	static IDefaultAssignmentMarksToPrintUnits createDefaultAssignmentMarksToPrintUnitsFacade(
			final PartialMarkFieldFacade partialMarkFieldFacade, final DomainPartialMarkfieldMarks marks,
			final DomainPartialDotMarkFieldDotMarks dotMarks, final MeasurementArea measurementArea) {

		IDefaultAssignmentMarksToPrintUnits defaultAssignmentDelegate;
		// The line marks are tested first, so whenever they are set the dot marks and the
		// measurement area are never looked at.
		if (marks != null) {
			defaultAssignmentDelegate = new DefaultAssignmentMarksToPrintUnitsFacade(partialMarkFieldFacade, marks,
					partialMarkFieldFacade);
		} else if (dotMarks != null) {
			// Only this branch uses measurementArea, so it may be null when line marks are given.
			defaultAssignmentDelegate = new DefaultAssignmentDotMarksToPrintUnitsFacade(partialMarkFieldFacade, dotMarks,
					partialMarkFieldFacade, measurementArea);
		} else {
			// With neither collection there is nothing to assign, so creation fails here instead
			// of returning null.
			throw new IllegalStateException("Cannot determine type for IDefaultAssignmentMarksToPrintUnits.");
		}
		return defaultAssignmentDelegate;
	}
}
