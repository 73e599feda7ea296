/*
 * Sync facade that always reports itself enabled and holds no state.
 */
package de.melvelor.register.business.partialmarkfield;

class AmrSyncFacade implements IAmrSync {

	@Override
	public boolean isEnabled() {
		return true;
	}

}
