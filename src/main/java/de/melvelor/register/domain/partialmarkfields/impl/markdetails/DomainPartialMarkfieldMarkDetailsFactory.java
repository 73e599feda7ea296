/*
 * Wraps the MarkDetails of a line markfield in the package-private
 * DomainPartialMarkfieldMarkDetailsImpl.
 */
package de.melvelor.register.domain.partialmarkfields.impl.markdetails;

import de.melvelor.register.domain.partialmarkfields.api.markdetails.DomainPartialMarkfieldMarkDetails;
import de.melvelor.register.persistence.job.generated.MarkDetails;

/**
 * Builds the domain wrapper around a persistence MarkDetails; the wrapper keeps the passed object, not a copy.
 */
public class DomainPartialMarkfieldMarkDetailsFactory {

	/**
	 * Wraps the mark details of a line markfield.
	 */
	public static DomainPartialMarkfieldMarkDetails createDomainMarkfieldsPartialMarkfieldMarkDetails(MarkDetails aMarkDetails) {
		// The argument is not checked, so a null one gives a wrapper that throws on its first
		// accessor call.
		return new DomainPartialMarkfieldMarkDetailsImpl(aMarkDetails);
	}
}
