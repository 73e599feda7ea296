/*
 * Machine unit for print unit type 1, built by MachineUnitFactory. It reuses all state from the
 * shared base class and differs only in reporting that it supports colouring.
 */
package de.melvelor.register.machine.impl.units;

import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.api.units.algorithm.Algorithm;
import de.melvelor.register.machine.api.units.directions.ConfiguredDirections;
import de.melvelor.register.machine.api.units.webdetection.WebDetection;
import de.melvelor.register.persistence.hmi.generated.PrintUnitTypeSetting;

class PrintUnit extends MachineUnitImpl implements MachineUnit {

	PrintUnit(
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
		// Fixed true for this unit type, whatever the configuration says.
		return true;
	}

}
