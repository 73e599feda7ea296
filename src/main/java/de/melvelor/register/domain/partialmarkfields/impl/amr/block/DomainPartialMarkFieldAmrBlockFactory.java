/*
 * Single entry point for wrapping a persistence AmrBlock, needed because the implementation class
 * and its constructor are package-private; each call makes a new wrapper.
 */
package de.melvelor.register.domain.partialmarkfields.impl.amr.block;

import de.melvelor.register.domain.partialmarkfields.api.amr.DomainPartialMarkFieldAmrBlock;
import de.melvelor.register.persistence.job.generated.AmrBlock;

/**
 * Builds the domain wrapper around a persistence AmrBlock; the wrapper keeps the passed object, not a copy.
 */
public class DomainPartialMarkFieldAmrBlockFactory {

	/**
	 * Wraps the given register block mark.
	 */
	public static DomainPartialMarkFieldAmrBlock createDomainMarkfieldsPartialMarkfieldsAmrBlock(AmrBlock aAmrBlock) {
		return new DomainPartialMarkFieldAmrBlockImpl(aAmrBlock);
	}
}
