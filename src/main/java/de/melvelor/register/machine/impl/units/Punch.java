/*
 * Defines a machine unit that relies on MachineUnitImpl for all setup and state. It overrides only
 * supportsColouring, which always returns false.
 */
package de.melvelor.register.machine.impl.units;

import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.api.units.algorithm.Algorithm;
import de.melvelor.register.machine.api.units.directions.ConfiguredDirections;
import de.melvelor.register.machine.api.units.webdetection.WebDetection;
import de.melvelor.register.persistence.hmi.generated.PrintUnitTypeSetting;

class Punch extends MachineUnitImpl implements MachineUnit {

    /**
     * Hands all eight arguments straight to the base constructor in the order it declares them.
     * Adding a parameter here means extending that super call in the same position.
     */
    Punch(final int puIndex,
            final PrintUnitTypeSetting printUnitTypeSetting,
            final ConfiguredDirections configuredDirections,
            final Algorithm algorithm,
            final WebDetection webDetection,
            final boolean unevenGearRationCorrection,
            final boolean preventControlEnabled,
            final boolean sideAgainstFixValue) {

        super(puIndex,
                printUnitTypeSetting,
                configuredDirections,
                algorithm,
                webDetection,
                unevenGearRationCorrection,
                preventControlEnabled,
                sideAgainstFixValue);
    }

    /**
     * Returns false no matter how the unit was configured, so no Punch instance reports colouring
     * support.
     */
    @Override
    public boolean supportsColouring() {
        return false;
    }
}
