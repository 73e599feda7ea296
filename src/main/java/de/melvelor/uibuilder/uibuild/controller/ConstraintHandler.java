package de.melvelor.uibuilder.uibuild.controller;

import de.melvelor.loosecoupling.property.Listenable;

/**
 * This interface is an possibility to outsource representation of constraints; it is invisible
 * for core functionality regarding controller.
 * 
 *
 * @param <T>
 *            The type of the input; the input is the blocking flag. When this flag is true, cause of this blocking a message should be
 *            displayed.
 */
public interface ConstraintHandler<T> extends Listenable.Listener<T> {
}
