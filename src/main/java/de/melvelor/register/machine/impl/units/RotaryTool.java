/*
 * Defines a machine unit built entirely on MachineUnitImpl. Its single override makes
 * supportsColouring return false, and all other behaviour comes from the base class.
 */
package de.melvelor.register.machine.impl.units;

import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.api.units.algorithm.Algorithm;
import de.melvelor.register.machine.api.units.directions.ConfiguredDirections;
import de.melvelor.register.machine.api.units.webdetection.WebDetection;
import de.melvelor.register.persistence.hmi.generated.PrintUnitTypeSetting;

class RotaryTool extends MachineUnitImpl implements MachineUnit {

    /**
     * Passes each argument through to the base constructor without checking or changing it. The
     * parameter order must match the super call, since the booleans would swap silently if
     * reordered.
     */
    RotaryTool(final int puIndex,
            final PrintUnitTypeSetting printUnitTypeSetting,
            final ConfiguredDirections configuredDirections,
            final Algorithm algorithm,
            final WebDetection webdetection,
            final boolean unevenGearRationCorrection,
            final boolean preventControlEnabled,
            final boolean sideAgainstFixValue) {

        super(puIndex,
                printUnitTypeSetting,
                configuredDirections,
                algorithm,
                webdetection,
                unevenGearRationCorrection,
                preventControlEnabled,
                sideAgainstFixValue);
    }

    /**
     * Constant false, independent of any constructor argument or later state of the unit.
     */
    @Override
    public boolean supportsColouring() {
        return false;
    }
}
