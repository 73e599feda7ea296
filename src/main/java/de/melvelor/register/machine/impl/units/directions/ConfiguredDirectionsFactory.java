package de.melvelor.register.machine.impl.units.directions;

import de.melvelor.register.machine.api.units.directions.ConfiguredDirections;
import de.melvelor.register.machine.api.units.motion.MotionConfiguration;

/**
 * Factory to create {@linkplain ConfiguredDirections}.
 */
public class ConfiguredDirectionsFactory {

    /**
     * Factory method to create both configured directions at once, as they should be created in pairs only.
     * 
     * @param activatedDirectionLength
     *            if length direction is activated
     * @param activatedDirectionSide
     *            if side direction is activated
     * @param motionConfiguratioinLength
     *            motion configuration for length direction
     * @param motionConfigurationSide
     *            motion configuration for side direction
     * @return configured directions
     */
    public static ConfiguredDirections createConfiguredDirections(boolean activatedDirectionLength, boolean activatedDirectionSide,
            MotionConfiguration motionConfiguratioinLength, MotionConfiguration motionConfigurationSide) {
        // Both directions take the same parameter types, so swapping the length and side arguments
        // still compiles; keep each flag paired with its own motion configuration.
        ConfiguredDirectionLengthImpl configuredDirectionLength = new ConfiguredDirectionLengthImpl(activatedDirectionLength,
                motionConfiguratioinLength);
        ConfiguredDirectionSideImpl configuredDirectionSide = new ConfiguredDirectionSideImpl(activatedDirectionSide,
                motionConfigurationSide);
        // The implementation constructors are package-private, so outside this package this method
        // is the only way to get a pair.
        ConfiguredDirectionsImpl impl = new ConfiguredDirectionsImpl(configuredDirectionLength, configuredDirectionSide);
        return impl;
    }
}
