/*
 * Rotary tool unit, which the factory builds for print unit type 3. All configuration and
 * listenables come from the shared base class; this class only states that colouring is not
 * supported.
 */
package de.melvelor.register.business.proxy.impl.machine.impl.units;

import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnit;
import de.melvelor.register.business.proxy.impl.machine.api.units.directions.ConfiguredDirections;
import de.melvelor.register.business.proxy.impl.machine.api.units.webdetection.WebDetection;
import de.melvelor.register.persistence.hmi.generated.PrintUnitTypeSetting;

/**
 * Implements a rotary tool unit.
 */
class RotaryTool extends MachineUnitImpl implements MachineUnit
{
	RotaryTool(final int puIndex,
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
		// Always false; among the unit kinds the factory builds, only PrintUnit reports colouring.
		return false;
	}
}
