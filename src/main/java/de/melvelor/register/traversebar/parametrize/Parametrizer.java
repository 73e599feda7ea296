/*
 * Applies any number of TraversebarParameter values, or removes them, and fails with
 * TraversebarException.
 */
package de.melvelor.register.traversebar.parametrize;

import de.melvelor.register.traversebar.TraversebarException;

public interface Parametrizer {
	void parametrize(TraversebarParameter... parameters) throws TraversebarException;
	void unparametrize() throws TraversebarException;
}
