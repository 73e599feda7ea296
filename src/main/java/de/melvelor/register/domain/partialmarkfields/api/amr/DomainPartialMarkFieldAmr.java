/*
 * Exposes the AMR type as a long that can be changed, while the block, single block and symmetric
 * markfield parts can only be read.
 */
package de.melvelor.register.domain.partialmarkfields.api.amr;

import java.io.Serializable;

/**
 * The automatic mark recognition (AMR) of a markfield: its type and the parts for each type.
 */
public interface DomainPartialMarkFieldAmr extends Serializable {

	long getType();

	void setType(long type);

	DomainPartialMarkFieldAmrBlock getAmrBlock();

	DomainPartialMarkFieldAmrBlockSingle getAmrBlockSingle();

	DomainPartialMarkFieldAmrSymmectricMarkfield getAmrSymmetricMarkField();
}
