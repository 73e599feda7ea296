/*
 * Gives a separate print unit the same shape as the markfield's AMR: a writable long type plus
 * read-only access to the block, single block and symmetric markfield parts, reusing those part
 * interfaces.
 */
package de.melvelor.register.domain.partialmarkfields.api.separateprintunitamr;

import java.io.Serializable;

import de.melvelor.register.domain.partialmarkfields.api.amr.DomainPartialMarkFieldAmrBlock;
import de.melvelor.register.domain.partialmarkfields.api.amr.DomainPartialMarkFieldAmrBlockSingle;
import de.melvelor.register.domain.partialmarkfields.api.amr.DomainPartialMarkFieldAmrSymmectricMarkfield;

/**
 * The automatic mark recognition (AMR) used by a separate print unit: its type and the parts for each type.
 */
public interface DomainPartialMarkFieldSeparatePrintUnitArm extends Serializable {

	long getType();

	void setType(long type);

	DomainPartialMarkFieldAmrBlock getAmrBlock();

	DomainPartialMarkFieldAmrBlockSingle getAmrBlockSingle();

	DomainPartialMarkFieldAmrSymmectricMarkfield getAmrSymmetricMarkField();
}
