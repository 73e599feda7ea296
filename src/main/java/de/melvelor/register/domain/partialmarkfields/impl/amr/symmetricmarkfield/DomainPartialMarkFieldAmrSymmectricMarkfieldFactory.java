/*
 * Wraps a persistence AmrSymmetricMarkField in the package-private domain implementation, so
 * callers see only the domain interface.
 */
package de.melvelor.register.domain.partialmarkfields.impl.amr.symmetricmarkfield;

import de.melvelor.register.domain.partialmarkfields.api.amr.DomainPartialMarkFieldAmrSymmectricMarkfield;
import de.melvelor.register.persistence.job.generated.AmrSymmetricMarkField;

/**
 * Builds the domain wrapper around a persistence AmrSymmetricMarkField; the wrapper keeps the passed object, not a copy.
 */
public class DomainPartialMarkFieldAmrSymmectricMarkfieldFactory {

	/**
	 * Wraps the given symmetric markfield.
	 */
	public static DomainPartialMarkFieldAmrSymmectricMarkfield createDomainMarkfieldsPartialMarkfieldsAmrSymmectricMarkfield(AmrSymmetricMarkField aAmrSymmetricMarkField) {
		// There is no null check here, so a null argument yields a wrapper whose first accessor
		// call throws NullPointerException.
		return new DomainPartialMarkFieldAmrSymmectricMarkfieldImpl(aAmrSymmetricMarkField);
	}
}
