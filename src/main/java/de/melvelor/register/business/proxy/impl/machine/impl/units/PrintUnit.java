/*
 * Print unit kind of machine unit, which the factory builds for print unit type 1. All
 * configuration and listenables come from the shared base class; this class only decides colouring
 * support.
 */
package de.melvelor.register.business.proxy.impl.machine.impl.units;

import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnit;
import de.melvelor.register.business.proxy.impl.machine.api.units.directions.ConfiguredDirections;
import de.melvelor.register.business.proxy.impl.machine.api.units.webdetection.WebDetection;
import de.melvelor.register.persistence.hmi.generated.PrintUnitTypeSetting;

/**
 * Implements a print unit.
 */
class PrintUnit extends MachineUnitImpl implements MachineUnit
{
	PrintUnit(final int puIndex,
			final PrintUnitTypeSetting printUnitTypeSetting,
			final ConfiguredDirections configuredDirections,
			final WebDetection webDetection,
			final boolean unevenGearRationCorrection,
			final boolean sideAgainstFixValue)
	{
		super(puIndex, printUnitTypeSetting, configuredDirections, webDetection, unevenGearRationCorrection, sideAgainstFixValue);
	}

	@Override
	public boolean supportsColouring()
	{
		// The only unit kind among those the factory builds that reports colouring support.
		return true;
	}
}
