package de.melvelor.register.machine.impl.units.directions;

import de.melvelor.register.machine.api.units.directions.ConfiguredDirection;
import de.melvelor.register.machine.api.units.directions.ConfiguredDirections;

/**
 * See {@linkplain ConfiguredDirections}.
 */
class ConfiguredDirectionsImpl implements ConfiguredDirections {

    /** Configuration for the length direction */
    final private ConfiguredDirectionLengthImpl configuredDirectionLength;

    /** Configuration for the side direction */
    final private ConfiguredDirectionSideImpl configuredDirectionSide;

    /**
     * Consructor to fill in member vars.
     * 
     * @param configuredDirectionLength
     *            configuration for length
     * @param configuredDirectionSide
     *            configuration for side
     */
    ConfiguredDirectionsImpl(ConfiguredDirectionLengthImpl configuredDirectionLength, ConfiguredDirectionSideImpl configuredDirectionSide) {
        // The fields use the concrete length and side classes, so the compiler rejects swapped
        // arguments.
        this.configuredDirectionLength = configuredDirectionLength;
        this.configuredDirectionSide = configuredDirectionSide;
    }

    @Override
    public ConfiguredDirection getConfiguredDirectionLength() {
        // Widened to the interface; every call returns the same instance set in the constructor.
        return configuredDirectionLength;
    }

    @Override
    public ConfiguredDirection getConfiguredDirectionSide() {
        return configuredDirectionSide;
    }
}
