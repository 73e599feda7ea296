package de.melvelor.register.domain.partialmarkfield.impl;

import de.melvelor.register.domain.partialmarkfield.api.IAmrNone;

/**
 * Facade for the specification when the automatic matching process of a 
 * partial markfield should not be used.
 */
class AmrNoneFacade implements IAmrNone
{
	/**
	 * C'tor.
	 */
	AmrNoneFacade() {
	}

	/**
	 * @see de.melvelor.register.domain.partialmarkfield.api.IAmrNone#isEnabled()
	 */
	public boolean isEnabled()
	{
		// Always reports disabled, whereas the block facade always reports enabled.
		return false;
	}
}
