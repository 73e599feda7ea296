package de.melvelor.register.business.partialmarkfield.impl;

import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;

/**
 * Selection rule for picking partial mark fields out of a list, see
 * IPartialMarkFieldContainer.acceptFilter.
 */
public interface PartialMarkFieldFilter {
	/**
	 * @return true if the given partial mark field is accepted
	 */
	public boolean accept(IPartialMarkFieldFacade partialMarkFieldFacade);
}
