/*
 * Combines a persistence SeparatePrintunitAmr with three domain parts into one view. Only the type
 * is delegated to the persistence object; the block, single block and symmetric markfield getters
 * return the wrappers passed in at construction. The parts are fixed for the object's lifetime, so
 * changes to them are made through the returned wrappers, not by replacing them.
 */
package de.melvelor.register.domain.partialmarkfields.impl.separateprintunitamr;

import de.melvelor.register.domain.partialmarkfields.api.amr.DomainPartialMarkFieldAmrBlock;
import de.melvelor.register.domain.partialmarkfields.api.amr.DomainPartialMarkFieldAmrBlockSingle;
import de.melvelor.register.domain.partialmarkfields.api.amr.DomainPartialMarkFieldAmrSymmectricMarkfield;
import de.melvelor.register.domain.partialmarkfields.api.separateprintunitamr.DomainPartialMarkFieldSeparatePrintUnitArm;
import de.melvelor.register.persistence.job.generated.SeparatePrintunitAmr;

/**
 * Domain view over a persistence SeparatePrintunitAmr, the AMR of the separate print unit. The
 * type is read from and written to the wrapped object; the parts are the wrappers built by the
 * factory.
 */
class DomainPartialMarkFieldSeparatePrintUnitArmImpl implements DomainPartialMarkFieldSeparatePrintUnitArm {

	private final SeparatePrintunitAmr amr;

	/**
	 * The three part fields are not derived from amr here; keeping them consistent with it is up
	 * to the code that builds them.
	 */
	private final DomainPartialMarkFieldAmrBlockSingle amrBlockSingle;

	private final DomainPartialMarkFieldAmrBlock amrBlock;

	private final DomainPartialMarkFieldAmrSymmectricMarkfield amrSymmetricMarkField;

	DomainPartialMarkFieldSeparatePrintUnitArmImpl(SeparatePrintunitAmr aAmr, DomainPartialMarkFieldAmrBlockSingle aAmrBlockSingle,
			DomainPartialMarkFieldAmrBlock aAmrBlock, DomainPartialMarkFieldAmrSymmectricMarkfield aAmrSymmetricMarkField) {
		this.amr = aAmr;
		this.amrBlockSingle = aAmrBlockSingle;
		this.amrBlock = aAmrBlock;
		this.amrSymmetricMarkField = aAmrSymmetricMarkField;
	}

	@Override
	public long getType() {
		return amr.getType();
	}

	@Override
	public void setType(long type) {
		amr.setType(type);
	}

	@Override
	public DomainPartialMarkFieldAmrBlock getAmrBlock() {
		// Returns the same instance on every call, so edits made through it stay visible to later
		// callers.
		return amrBlock;
	}

	@Override
	public DomainPartialMarkFieldAmrBlockSingle getAmrBlockSingle() {
		return amrBlockSingle;
	}

	@Override
	public DomainPartialMarkFieldAmrSymmectricMarkfield getAmrSymmetricMarkField() {
		return amrSymmetricMarkField;
	}
}
