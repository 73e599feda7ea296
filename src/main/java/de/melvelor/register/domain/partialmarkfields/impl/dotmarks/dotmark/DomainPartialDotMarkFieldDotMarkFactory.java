/*
 * Offers two ways to get a domain dot mark: wrap one that already exists in the persistence model,
 * or start from a newly constructed persistence DotMark.
 */
package de.melvelor.register.domain.partialmarkfields.impl.dotmarks.dotmark;

import de.melvelor.register.domain.partialmarkfields.api.mark.DomainPartialDotMarkFieldDotMark;
import de.melvelor.register.persistence.job.generated.DotMark;

/**
 * Builds domain dot marks of a dot markfield.
 */
public class DomainPartialDotMarkFieldDotMarkFactory {

	/**
	 * Wraps the given persistence dot mark; the wrapper keeps the object, not a copy.
	 */
	public static DomainPartialDotMarkFieldDotMark createDomainJobMarkfieldsDotMark(DotMark aDotMark) {
		return new DomainPartialDotMarkFieldDotMarkImpl(aDotMark);
	}

	/**
	 * Creates a dot mark around a new, empty persistence dot mark; add it to a dot marks collection
	 * to have it stored.
	 */
	public static DomainPartialDotMarkFieldDotMark createDomainJobMarkfieldsDotMark() {
		// The DotMark starts with whatever defaults its no-argument constructor sets.
		return new DomainPartialDotMarkFieldDotMarkImpl(new DotMark());
	}
}
