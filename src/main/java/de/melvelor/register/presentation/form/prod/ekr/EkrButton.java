package de.melvelor.register.presentation.form.prod.ekr;

import de.melvelor.touch.EButton;

/**
 * Implementation of the EkrButton
 * 
 */
class EkrButton extends EButton
{
	private static final long	serialVersionUID	= 6328394064690521523L;

	/**
	 * Constructor
	 * 
	 * @param forgroundIcon
	 * @param backgroundIcon
	 */
	EkrButton(final String forgroundIcon, final String backgroundIcon)
	{
		super(forgroundIcon, backgroundIcon);
		// Set after the superclass constructor, so it replaces any size chosen there.
		super.setSize(80, 80);
	}
}
