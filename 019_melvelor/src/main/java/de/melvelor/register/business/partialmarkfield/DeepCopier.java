/*
 * Contract for copying a persisted mark field under a new id, returned wrapped as a facade.
 */
package de.melvelor.register.business.partialmarkfield;

import de.melvelor.register.persistence.generated.CommonMarkField;

interface DeepCopier {
	PartialMarkFieldFacade deepCopy(int newId, String aTitle, CommonMarkField aPartialMarkField, IDefaultAssignmentMarksToPrintUnits aMarkToPrintUnitAssignment);
}
