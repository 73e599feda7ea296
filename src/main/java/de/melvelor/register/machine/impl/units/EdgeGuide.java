/*
 * Machine unit for print unit type 5, built by MachineUnitFactory. It reuses all state from the
 * shared base class and differs only in reporting that it cannot do colouring.
 */
package de.melvelor.register.machine.impl.units;

import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.api.units.algorithm.Algorithm;
import de.melvelor.register.machine.api.units.directions.ConfiguredDirections;
import de.melvelor.register.machine.api.units.webdetection.WebDetection;
import de.melvelor.register.persistence.hmi.generated.PrintUnitTypeSetting;

class EdgeGuide extends MachineUnitImpl implements MachineUnit {

	EdgeGuide(
			int puIndex,
			PrintUnitTypeSetting printUnitTypeSetting,
			ConfiguredDirections configuredDirections,
			Algorithm algorithm,
			WebDetection webDetection,
			boolean unevenGearRationCorrection,
			boolean preventControlEnabled,
			boolean sideAgainstFixValue) {
		super(puIndex, printUnitTypeSetting, configuredDirections, algorithm, webDetection, unevenGearRationCorrection, preventControlEnabled, sideAgainstFixValue);
	}
	
	@Override
	public boolean supportsColouring() {
		// Fixed false for this unit type, whatever the configuration says.
		return false;
	}

}
