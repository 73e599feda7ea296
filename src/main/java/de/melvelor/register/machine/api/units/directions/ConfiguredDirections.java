/*
 * Groups the configured length and side directions of a unit.
 */
package de.melvelor.register.machine.api.units.directions;

public interface ConfiguredDirections {

	ConfiguredDirection getConfiguredDirectionLength();

	ConfiguredDirection getConfiguredDirectionSide();
	
	
}
