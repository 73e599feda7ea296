package de.melvelor.register.presentation.form.prod.rgb.markmovement.model.states;

import de.melvelor.register.presentation.form.prod.rgb.markmovement.model.MarkMovement;

/**
 * abstract super class for all states of a markmovement state machine
 * it declares the GoF-visitor pattern with notifyAbout...-methods
 * 
 * 
 */
public abstract class AbstractState {

	protected AbstractState() {
	}

	/**
	 * Each state calls back the MarkMovement method matching its own type, so observers need no
	 * type checks.
	 */
	public abstract void notifyAboutStart(MarkMovement markMovement);

	public abstract void notifyAboutEnd(MarkMovement markMovement);

}
