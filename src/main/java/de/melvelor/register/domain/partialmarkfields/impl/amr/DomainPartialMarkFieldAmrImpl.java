/*
 * Joins a persistence Amr with three prebuilt part wrappers into one domain AMR. The type getter
 * and setter pass straight through to the wrapped Amr, so a change is visible in the persistence
 * object at once; the part getters return the stored wrappers unchanged.
 */
package de.melvelor.register.domain.partialmarkfields.impl.amr;

import de.melvelor.register.domain.partialmarkfields.api.amr.DomainPartialMarkFieldAmr;
import de.melvelor.register.domain.partialmarkfields.api.amr.DomainPartialMarkFieldAmrBlock;
import de.melvelor.register.domain.partialmarkfields.api.amr.DomainPartialMarkFieldAmrBlockSingle;
import de.melvelor.register.domain.partialmarkfields.api.amr.DomainPartialMarkFieldAmrSymmectricMarkfield;
import de.melvelor.register.persistence.job.generated.Amr;

/**
 * Domain view over a persistence Amr. The type is read from and written to the wrapped object;
 * the parts are the wrappers built by the factory.
 */
class DomainPartialMarkFieldAmrImpl implements DomainPartialMarkFieldAmr {

	/**
	 * Shared with the persistence layer rather than copied, so writes here land in the object that
	 * gets stored.
	 */
	private final Amr amr;

	private final DomainPartialMarkFieldAmrBlockSingle amrBlockSingle;

	private final DomainPartialMarkFieldAmrBlock amrBlock;

	private final DomainPartialMarkFieldAmrSymmectricMarkfield amrSymmetricMarkField;

	DomainPartialMarkFieldAmrImpl(Amr aAmr, DomainPartialMarkFieldAmrBlockSingle aAmrBlockSingle,
			DomainPartialMarkFieldAmrBlock aAmrBlock, DomainPartialMarkFieldAmrSymmectricMarkfield aAmrSymmetricMarkField) {
		this.amr = aAmr;
		// The parts are fixed at construction and never rebuilt from amr, so they only match it if
		// the caller built them from the same Amr.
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
