/*
 * Implements the AMR sync interface by always reporting itself enabled.
 */
package de.melvelor.register.domain.partialmarkfield.impl;

import de.melvelor.register.domain.partialmarkfield.api.IAmrSync;

class AmrSyncFacade implements IAmrSync {

	@Override
	public boolean isEnabled() {
		return true;
	}

}
