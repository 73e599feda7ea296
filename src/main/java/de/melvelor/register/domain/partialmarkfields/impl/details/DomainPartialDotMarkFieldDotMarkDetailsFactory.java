/*
 * Turns the persistence details of a dot markfield into their domain form by constructing this
 * package's implementation around them.
 */
package de.melvelor.register.domain.partialmarkfields.impl.details;

import de.melvelor.register.domain.partialmarkfields.api.details.DomainPartialDotMarkFieldDotMarkDetails;
import de.melvelor.register.persistence.job.generated.DotMarkDetails;

/**
 * Builds the domain wrapper around the dot details of a dot markfield; the wrapper keeps the
 * passed object, not a copy.
 */
public class DomainPartialDotMarkFieldDotMarkDetailsFactory {

	public static DomainPartialDotMarkFieldDotMarkDetails createDomainJobMarkfieldsDotMarkDetails(DotMarkDetails aDotMarkDetails) {
		// The argument goes to the constructor unchanged, with no null check.
		return new DomainPartialDotMarkFieldDotMarkDetailsImpl(aDotMarkDetails);
	}
}
