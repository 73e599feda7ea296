/*
 * Immutable pair exposing the length and side directions built by the factory; it stores the
 * concrete types but returns them through the ConfiguredDirection interface, without any null
 * checks.
 */
package de.melvelor.register.business.proxy.impl.machine.impl.units.directions;

import de.melvelor.register.business.proxy.impl.machine.api.units.directions.ConfiguredDirection;
import de.melvelor.register.business.proxy.impl.machine.api.units.directions.ConfiguredDirections;

class ConfiguredDirectionsImpl implements ConfiguredDirections {

    private final ConfiguredDirectionLengthImpl configuredDirectionLength;
    private final ConfiguredDirectionSideImpl configuredDirectionSide;

    /**
     * Takes the concrete classes rather than the interface, so only this package's code-based
     * implementations can be paired here.
     */
    ConfiguredDirectionsImpl(ConfiguredDirectionLengthImpl configuredDirectionLength,
            ConfiguredDirectionSideImpl configuredDirectionSide) {

        this.configuredDirectionLength = configuredDirectionLength;
        this.configuredDirectionSide = configuredDirectionSide;

    }

    @Override
    public ConfiguredDirection getConfiguredDirectionLength() {
        return configuredDirectionLength;
    }

    @Override
    public ConfiguredDirection getConfiguredDirectionSide() {
        return configuredDirectionSide;
    }
}
