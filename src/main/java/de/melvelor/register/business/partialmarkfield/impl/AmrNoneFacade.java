/*
 * Stateless facade whose only answer is that automatic mark recognition is off.
 */
package de.melvelor.register.business.partialmarkfield.impl;

import de.melvelor.register.business.partialmarkfield.api.IAmrNone;

/**
 * Facade for a partial mark field without automatic mark recognition.
 */
class AmrNoneFacade implements IAmrNone {

	/**
	 * Package-private, so only code in this package creates it.
	 */
	AmrNoneFacade() {
	}

	@Override
	public boolean isEnabled() {
		return false;
	}
}
