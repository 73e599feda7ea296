/*
 * Creates the general data of a line markfield and hides the package-private
 * DomainPartialMarkfieldGeneralImpl behind its interface.
 */
package de.melvelor.register.domain.partialmarkfields.impl.general;

import de.melvelor.register.domain.partialmarkfields.api.general.DomainPartialMarkFieldMarkfieldGeneral;
import de.melvelor.register.persistence.job.generated.General;

/**
 * Builds the domain wrapper around a persistence General; the wrapper keeps the passed object, not a copy.
 */
public class DomainPartialMarkfieldGeneralFactory {

	/**
	 * Wraps the general data of a line markfield.
	 */
	public static DomainPartialMarkFieldMarkfieldGeneral createDomainMarkfieldsPartialMarkfieldGeneral(General aGeneral) {
		// A null General is not rejected here; the wrapper then fails on first use.
		return new DomainPartialMarkfieldGeneralImpl(aGeneral);
	}
}
