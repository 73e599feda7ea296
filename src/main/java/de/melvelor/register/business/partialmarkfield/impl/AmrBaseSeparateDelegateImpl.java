/*
 * Same adaptation over the separate print unit AMR object, but with 0 instead of -1 as the value
 * when the object is missing.
 */
package de.melvelor.register.business.partialmarkfield.impl;

import de.melvelor.register.domain.partialmarkfields.api.separateprintunitamr.DomainPartialMarkFieldSeparatePrintUnitArm;

/**
 * AMR type of the separate print unit AMR of a partial mark field. Without one the type reads 0,
 * the none AMR.
 */
class AmrBaseSeparateDelegateImpl implements AmrBaseDelegate {

	private final DomainPartialMarkFieldSeparatePrintUnitArm amr;

	AmrBaseSeparateDelegateImpl(final DomainPartialMarkFieldSeparatePrintUnitArm amr) {
		this.amr = amr;
	}

	@Override
	public int getType() {
		// Gives 0 when there is no AMR; otherwise the stored long is narrowed to int.
		return (int) (amr != null ? amr.getType() : 0L);
	}

	@Override
	public void setType(final int type) {
		// Ignored when there is no AMR, so reads keep returning 0.
		if (amr != null) {
			amr.setType(type);
		}
	}
}
