/*
 * Stateless facade that always reports AMR as enabled, so one instance serves any number of
 * fields.
 */
package de.melvelor.register.business.partialmarkfield.impl;

import de.melvelor.register.business.partialmarkfield.api.IAmrSync;

/**
 * AMR of a partial dot mark field, found by its sync marks. Holds no state.
 */
class AmrSyncFacade implements IAmrSync {

	@Override
	public boolean isEnabled() {
		return true;
	}
}
