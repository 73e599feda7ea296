/*
 * Assembles the domain AMR of the separate print unit from its persistence SeparatePrintunitAmr
 * and three parts the caller has already wrapped: the single block, the block and the symmetric
 * markfield. The caller builds those parts first, for example the symmetric markfield with
 * DomainPartialMarkFieldAmrSymmectricMarkfieldFactory.
 */
package de.melvelor.register.domain.partialmarkfields.impl.separateprintunitamr;

import de.melvelor.register.domain.partialmarkfields.api.amr.DomainPartialMarkFieldAmrBlock;
import de.melvelor.register.domain.partialmarkfields.api.amr.DomainPartialMarkFieldAmrBlockSingle;
import de.melvelor.register.domain.partialmarkfields.api.amr.DomainPartialMarkFieldAmrSymmectricMarkfield;
import de.melvelor.register.domain.partialmarkfields.api.separateprintunitamr.DomainPartialMarkFieldSeparatePrintUnitArm;
import de.melvelor.register.persistence.job.generated.SeparatePrintunitAmr;

/**
 * Builds the domain AMR of the separate print unit around its persistence object and its already
 * built parts.
 */
public class DomainPartialMarkFieldSeparatePrintUnitArmFactory {

	/**
	 * Null is not rejected for any of the four arguments; each is handed on unchanged.
	 */
	public static DomainPartialMarkFieldSeparatePrintUnitArm createDomainMarkfieldsPartialMarkFieldSeparatePrintUnitArm(
			SeparatePrintunitAmr aSeparatePrintunitAmr, DomainPartialMarkFieldAmrBlockSingle aAmrBlockSingle,
			DomainPartialMarkFieldAmrBlock aAmrBlock, DomainPartialMarkFieldAmrSymmectricMarkfield aAmrSymmetricMarkField) {
		return new DomainPartialMarkFieldSeparatePrintUnitArmImpl(aSeparatePrintunitAmr, aAmrBlockSingle, aAmrBlock,
				aAmrSymmetricMarkField);
	}
}
