/*
 * Single entry point for wrapping a persistence AmrBlockSingle, since the implementation and its
 * constructor are package-private; each call makes a new wrapper around the passed object.
 */
package de.melvelor.register.domain.partialmarkfields.impl.amr.single;

import de.melvelor.register.domain.partialmarkfields.api.amr.DomainPartialMarkFieldAmrBlockSingle;
import de.melvelor.register.persistence.job.generated.AmrBlockSingle;

/**
 * Builds the domain wrapper around a persistence AmrBlockSingle; the wrapper keeps the passed object, not a copy.
 */
public class DomainPartialMarkFieldAmrBlockSingleFactory {

	/**
	 * Wraps the given single block mark.
	 */
	public static DomainPartialMarkFieldAmrBlockSingle createDomainMarkfieldsPartialMarkfieldsAmrBlockSingle(AmrBlockSingle aAmrBlockSingle) {
		return new DomainPartialMarkFieldAmrBlockSingleImpl(aAmrBlockSingle);
	}
}
