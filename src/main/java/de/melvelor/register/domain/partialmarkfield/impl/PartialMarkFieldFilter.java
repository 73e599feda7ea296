package de.melvelor.register.domain.partialmarkfield.impl;

import de.melvelor.register.domain.partialmarkfield.api.IPartialMarkFieldFacade;

/**
 * Selection rule for picking partial mark fields out of a larger set.
 */
public interface PartialMarkFieldFilter {
	/**
	 * Tells, wether the given partial mark field is accepted.
	 * 
	 * @param partialMarkFieldFacade
	 * @return true if accepted, false else
	 */
	public boolean accept(IPartialMarkFieldFacade partialMarkFieldFacade);
}
