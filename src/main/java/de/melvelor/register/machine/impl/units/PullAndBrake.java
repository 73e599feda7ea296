/*
 * Defines a machine unit whose configuration is handled entirely by the MachineUnitImpl base
 * class. Its only own behaviour is to answer false to supportsColouring.
 */
package de.melvelor.register.machine.impl.units;

import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.api.units.algorithm.Algorithm;
import de.melvelor.register.machine.api.units.directions.ConfiguredDirections;
import de.melvelor.register.machine.api.units.webdetection.WebDetection;
import de.melvelor.register.persistence.hmi.generated.PrintUnitTypeSetting;

class PullAndBrake extends MachineUnitImpl implements MachineUnit {

    /**
     * Forwards every argument unchanged and in the same order to the base constructor. The class
     * holds no state of its own, so anything done with the index, settings, directions, algorithm
     * or flags happens in MachineUnitImpl.
     */
    PullAndBrake(final int puIndex,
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
     * The answer is fixed at false for every instance, whatever settings or flags were passed in.
     */
    @Override
    public boolean supportsColouring() {
        return false;
    }
}
