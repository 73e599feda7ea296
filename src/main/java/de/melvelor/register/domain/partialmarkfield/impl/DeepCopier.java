/*
 * Declares one operation that builds a new mark-field facade with the given id from a persisted
 * source field and its mark-to-print-unit assignments.
 */
package de.melvelor.register.domain.partialmarkfield.impl;

import de.melvelor.register.domain.partialmarkfield.api.IDefaultAssignmentMarksToPrintUnits;
import de.melvelor.register.persistence.job.generated.CommonMarkField;

interface DeepCopier {
	
	PartialMarkFieldFacade deepCopy(int id, final String name, final CommonMarkField sourcePartialMarkField,
			final IDefaultAssignmentMarksToPrintUnits sourceAssignments);
}
