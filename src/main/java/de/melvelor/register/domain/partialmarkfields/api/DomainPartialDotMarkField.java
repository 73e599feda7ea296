/*
 * Groups the three parts of a dot markfield, general data, details and dot marks, behind one
 * serializable interface that also carries the common id.
 */
package de.melvelor.register.domain.partialmarkfields.api;

import de.melvelor.register.domain.partialmarkfields.api.details.DomainPartialDotMarkFieldDotMarkDetails;
import de.melvelor.register.domain.partialmarkfields.api.general.DomainPartialDotMarkFieldDotMarkfieldGeneral;
import java.io.Serializable;

/**
 * Specifies the domain layer partial dot markfield object, that gives access to the entities of a dot markfield.
 */
public interface DomainPartialDotMarkField extends DomainCommonMarkField, Serializable {

	DomainPartialDotMarkFieldDotMarkfieldGeneral getDotMarkGeneral();

	DomainPartialDotMarkFieldDotMarkDetails getDotMarkDetails();

	DomainPartialDotMarkFieldDotMarks getDotMarks();

	/**
	 * The details have only a getter, so unlike the general data and the marks they cannot be
	 * replaced through this interface.
	 */
	void setDotGeneral(DomainPartialDotMarkFieldDotMarkfieldGeneral dotGeneral);

	void setDotMarks(DomainPartialDotMarkFieldDotMarks dotMarks);
}
