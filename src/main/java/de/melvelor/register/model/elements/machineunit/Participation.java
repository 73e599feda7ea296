/*
 * Two-valued flag for whether a machine unit takes part.
 */
package de.melvelor.register.model.elements.machineunit;

public enum Participation {
	PARTICIPATES,
	DOES_NOT_PARTICIPATE;
}
