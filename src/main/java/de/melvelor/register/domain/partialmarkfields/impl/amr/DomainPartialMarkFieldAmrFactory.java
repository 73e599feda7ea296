/*
 * Assembles the domain AMR from a persistence Amr and three part wrappers that callers must build
 * first; it only forwards them to the package-private implementation, which is otherwise out of
 * reach from outside this package.
 */
package de.melvelor.register.domain.partialmarkfields.impl.amr;

import de.melvelor.register.domain.partialmarkfields.api.amr.DomainPartialMarkFieldAmr;
import de.melvelor.register.domain.partialmarkfields.api.amr.DomainPartialMarkFieldAmrBlock;
import de.melvelor.register.domain.partialmarkfields.api.amr.DomainPartialMarkFieldAmrBlockSingle;
import de.melvelor.register.domain.partialmarkfields.api.amr.DomainPartialMarkFieldAmrSymmectricMarkfield;
import de.melvelor.register.persistence.job.generated.Amr;

/**
 * Builds the domain AMR around a persistence Amr and its already built parts.
 */
public class DomainPartialMarkFieldAmrFactory {

	public static DomainPartialMarkFieldAmr createDomainMarkfieldsPartialMarkfieldsAmr(Amr aAmr,
			DomainPartialMarkFieldAmrBlockSingle aAmrBlockSingle, DomainPartialMarkFieldAmrBlock aAmrBlock,
			DomainPartialMarkFieldAmrSymmectricMarkfield aAmrSymmetricMarkField) {
		// Mind the argument order: the single block comes before the block here and in the
		// constructor.
		return new DomainPartialMarkFieldAmrImpl(aAmr, aAmrBlockSingle, aAmrBlock, aAmrSymmetricMarkField);
	}
}
