/*
 * Adapts a domain AMR, which may be null, to AmrBaseDelegate, narrowing its long type to int on
 * reads.
 */
package de.melvelor.register.business.partialmarkfield.impl;

import de.melvelor.register.domain.partialmarkfields.api.amr.DomainPartialMarkFieldAmr;

/**
 * AMR type of the AMR of a partial mark field. A dot field has no AMR: its type reads -1, which
 * AmrDelegate maps to the sync AMR.
 */
class AmrBaseDelegateImpl implements AmrBaseDelegate {

	private final DomainPartialMarkFieldAmr amr;

	AmrBaseDelegateImpl(final DomainPartialMarkFieldAmr amr) {
		this.amr = amr;
	}

	@Override
	public int getType() {
		// Gives -1 when there is no AMR; the cast keeps only the low 32 bits of the stored long.
		return (int) (amr != null ? amr.getType() : -1L);
	}

	@Override
	public void setType(final int type) {
		// Without an AMR the new type is dropped, so getType keeps returning -1.
		if (amr != null) {
			amr.setType(type);
		}
	}
}
