/*
 * Edge guide unit, which the factory builds for print unit type 5. All configuration and
 * listenables come from the shared base class; this class only declines colouring.
 */
package de.melvelor.register.business.proxy.impl.machine.impl.units;

import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnit;
import de.melvelor.register.business.proxy.impl.machine.api.units.directions.ConfiguredDirections;
import de.melvelor.register.business.proxy.impl.machine.api.units.webdetection.WebDetection;
import de.melvelor.register.persistence.hmi.generated.PrintUnitTypeSetting;

/**
 * Implements an edge guide.
 */
class EdgeGuide extends MachineUnitImpl implements MachineUnit
{
	EdgeGuide(final int puIndex,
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
		// Reports no colouring whatever its configuration; among the unit kinds the factory
		// builds, only PrintUnit returns true.
		return false;
	}
}
