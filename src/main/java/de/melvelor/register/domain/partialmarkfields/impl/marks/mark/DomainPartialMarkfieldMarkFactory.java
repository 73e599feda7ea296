/*
 * Offers two ways to get a domain mark of a line markfield: wrap an existing persistence Mark, or
 * wrap a newly constructed one.
 */
package de.melvelor.register.domain.partialmarkfields.impl.marks.mark;

import de.melvelor.register.domain.partialmarkfields.api.marks.mark.DomainPartialMarkfieldMark;
import de.melvelor.register.persistence.job.generated.Mark;

/**
 * Builds domain marks of a line markfield.
 */
public class DomainPartialMarkfieldMarkFactory {

	/**
	 * Wraps the given persistence mark; the wrapper keeps the object, not a copy.
	 */
	public static DomainPartialMarkfieldMark createDomainMarkfieldsPartialMarkfieldMark(Mark aMark) {
		return new DomainPartialMarkfieldMarkImpl(aMark);
	}

	/**
	 * Creates a mark around a new, empty persistence mark; add it to a marks collection to have it
	 * stored.
	 */
	public static DomainPartialMarkfieldMark createDomainMarkfieldsPartialMarkfieldMark() {
		// Returns a DomainPartialMarkfieldMarkImpl, whose getPersistenceMark gives access to the
		// new Mark so it can be added to a persistence list.
		return new DomainPartialMarkfieldMarkImpl(new Mark());
	}
}
