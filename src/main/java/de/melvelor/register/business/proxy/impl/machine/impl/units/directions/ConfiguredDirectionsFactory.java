/*
 * Turns one direction code plus a motion configuration per axis into a ConfiguredDirections pair.
 * Both directions receive the same code and each decides its own activation, so a value such as 1
 * or 2 enables both while 3 or 4 enables just one.
 */
package de.melvelor.register.business.proxy.impl.machine.impl.units.directions;

import de.melvelor.register.business.proxy.impl.machine.api.units.directions.ConfiguredDirections;
import de.melvelor.register.business.proxy.impl.machine.api.units.motion.MotionConfiguration;

public class ConfiguredDirectionsFactory {

    public static ConfiguredDirections createConfiguredDirections(int directionConfiguration,
            MotionConfiguration motionConfigurationLength, MotionConfiguration motionConfigurationSide) {

        ConfiguredDirectionLengthImpl configuredDirectionLength = new ConfiguredDirectionLengthImpl(directionConfiguration,
                motionConfigurationLength);

        ConfiguredDirectionSideImpl configuredDirectionSide = new ConfiguredDirectionSideImpl(directionConfiguration,
                motionConfigurationSide);

        return new ConfiguredDirectionsImpl(configuredDirectionLength, configuredDirectionSide);
    }
}
