/*
 * Gives the configured direction for each of its two slots, length and side.
 */
package de.melvelor.register.business.proxy.impl.machine.api.units.directions;

public interface ConfiguredDirections {

	ConfiguredDirection getConfiguredDirectionLength();

	ConfiguredDirection getConfiguredDirectionSide();
}
