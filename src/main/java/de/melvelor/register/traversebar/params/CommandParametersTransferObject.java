/*
 * Receives the single invert-direction flag for traverse commands.
 */
package de.melvelor.register.traversebar.params;

/**
 * Transfer object interface.
 *
 */
public interface CommandParametersTransferObject {

	void setInvertCommandDirection(boolean invertCommandDirection);
}
