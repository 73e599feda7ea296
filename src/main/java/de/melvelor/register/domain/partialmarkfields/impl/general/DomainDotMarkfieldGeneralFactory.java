/*
 * Wraps the persistence DotGeneral of a dot markfield in this package's implementation and returns
 * it as the domain interface.
 */
package de.melvelor.register.domain.partialmarkfields.impl.general;

import de.melvelor.register.domain.partialmarkfields.api.general.DomainPartialDotMarkFieldDotMarkfieldGeneral;
import de.melvelor.register.persistence.job.generated.DotGeneral;

/**
 * Builds the domain wrapper around the general data of a dot markfield; the wrapper keeps the
 * passed object, not a copy.
 */
public class DomainDotMarkfieldGeneralFactory {

	public static DomainPartialDotMarkFieldDotMarkfieldGeneral createDomainJobMarkfieldsDotMarkGeneral(DotGeneral aDotGeneral) {
		// There is no null check; the argument is passed on as is.
		return new DomainDotMarkfieldGeneralImpl(aDotGeneral);
	}
}
