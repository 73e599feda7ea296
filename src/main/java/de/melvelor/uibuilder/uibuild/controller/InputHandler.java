package de.melvelor.uibuilder.uibuild.controller;

import de.melvelor.loosecoupling.property.Listenable;

/**
 * This interface is an possibility to outsource representation of input messages; it is invisible
 * from core functionality regarding controller.
 * 
 *
 * @param <T>
 *            The type of the event to input.
 */
public interface InputHandler<T> {

	/**
	 * Get the inputter listenable to inform subscribers that a new input occurred.
	 * @return
	 */
	Listenable<T> getInputEventListenable();
}
