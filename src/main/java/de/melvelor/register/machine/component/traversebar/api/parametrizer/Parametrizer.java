/*
 * Contract for sending traversebar parameters to the machine and withdrawing them. Both methods
 * report failures as the checked TraversebarException.
 */
package de.melvelor.register.machine.component.traversebar.api.parametrizer;

import de.melvelor.register.machine.component.traversebar.api.TraversebarException;

public interface Parametrizer {
	/**
	 * Takes varargs, so a call with no parameters compiles. unparametrize takes no arguments.
	 */
	void parametrize(TraversebarParameter... parameters) throws TraversebarException;
	void unparametrize() throws TraversebarException;
}
