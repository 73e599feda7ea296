/*
 * Builds one machine unit from a print unit's parameter set. It reads the algorithm, type and flag
 * values, then lets the print_unit_type value choose which of five subclasses to create, and
 * passes every subclass the same arguments.
 */
package de.melvelor.register.machine.impl.units;

import de.melvelor.register.domain.config.dataexchange.PrintUnitTypesDelegate;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.api.units.algorithm.Algorithm;
import de.melvelor.register.machine.api.units.directions.ConfiguredDirections;
import de.melvelor.register.machine.api.units.webdetection.WebDetection;
import de.melvelor.register.machine.impl.units.algorithm.AlgorithmFactory;
import de.melvelor.register.persistence.hmi.generated.PrintUnitTypeSetting;
import de.melvelor.register.persistence.settings.api.IParameterSet;

public class MachineUnitFactory {
	
	public static MachineUnit createMachineUnit(
			int printUnitIndex, 
			boolean machinePreventControlEnabled,
			IParameterSet printUnitConfiguration,
			PrintUnitTypesDelegate printUnitTypesDelegate,
			WebDetection webDetection, 
			ConfiguredDirections configuredDirections) {
		final Algorithm algorithm = AlgorithmFactory.getAlgorithm(printUnitConfiguration.get("reg_alg_t"));
		final int printUnitType = printUnitConfiguration.get("print_unit_type");
		// The key is built from the type number; for example, type 3 looks up "PRINT_UNIT_TYPE_3".
		// The lookup runs before the switch, so it also happens for types that end up rejected.
		final PrintUnitTypeSetting printUnitTypeSetting =  printUnitTypesDelegate.getPrintUnitTypesMap().get("PRINT_UNIT_TYPE_" + printUnitType);
		// Each flag here is true only for one exact stored value. Any other number counts as
		// false.
		final boolean unevenGearRationCorrection = printUnitConfiguration.get("uneven_gear_ratio_correction") == 1;
		// Prevent control needs both the machine-wide flag and a per-unit prevent_disabled of 0.
		// For example, a machine flag of true with prevent_disabled 1 gives false.
		final boolean preventControlEnabled = machinePreventControlEnabled && printUnitConfiguration.get("prevent_disabled") == 0;
		final boolean sideAgainstFixValue = printUnitConfiguration.get("absmess_t") == 1;
		
		final MachineUnit machineUnit;
		// Types 1 to 5 map to PrintUnit, Punch, RotaryTool, PullAndBrake and EdgeGuide in that
		// order.
		switch (printUnitType) {
		case 1:
			machineUnit = new PrintUnit(printUnitIndex, 
					printUnitTypeSetting, 
					configuredDirections,
					algorithm,
					webDetection,
					unevenGearRationCorrection,
					preventControlEnabled,
					sideAgainstFixValue);
			break;
		case 2:
			machineUnit = new Punch(printUnitIndex, 
					printUnitTypeSetting, 
					configuredDirections,
					algorithm,
					webDetection,
					unevenGearRationCorrection,
					preventControlEnabled,
					sideAgainstFixValue);
			break;
		case 3:
			machineUnit = new RotaryTool(printUnitIndex, 
					printUnitTypeSetting, 
					configuredDirections,
					algorithm,
					webDetection,
					unevenGearRationCorrection,
					preventControlEnabled,
					sideAgainstFixValue);
			break;
		case 4:
			machineUnit = new PullAndBrake(printUnitIndex, 
					printUnitTypeSetting, 
					configuredDirections,
					algorithm,
					webDetection,
					unevenGearRationCorrection,
					preventControlEnabled,
					sideAgainstFixValue);
			break;
		case 5:
			machineUnit = new EdgeGuide(printUnitIndex, 
					printUnitTypeSetting, 
					configuredDirections,
					algorithm,
					webDetection,
					unevenGearRationCorrection,
					preventControlEnabled,
					sideAgainstFixValue);
			break;
		// Any type outside 1 to 5, such as 0 or 6, aborts the build. The repository then gets no
		// unit for that index.
		default: 
			throw new IllegalArgumentException("Value " + printUnitType + " not allowed for print unit type");
		}
		return machineUnit;
	}

}
