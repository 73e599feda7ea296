/*
 * Builds one machine unit from a print unit's parameter set. It reads the type number, looks up
 * the matching type settings and derives two flags from integer parameters. The concrete unit
 * class is then chosen by type number and given the caller's directions and web detection. Type
 * numbers outside 1 to 5 raise an exception instead of producing a unit.
 */
package de.melvelor.register.business.proxy.impl.machine.impl.units;

import de.melvelor.register.persistence.settings.api.IParameterSet;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnit;
import de.melvelor.register.business.proxy.impl.machine.api.units.directions.ConfiguredDirections;
import de.melvelor.register.business.proxy.impl.machine.api.units.webdetection.WebDetection;
import de.melvelor.register.domain.config.dataexchange.PrintUnitTypesDelegate;
import de.melvelor.register.persistence.hmi.generated.PrintUnitTypeSetting;

/**
 * Creates machine units.
 */
public class MachineUnitFactory
{
	public static MachineUnit createMachineUnit(final int printUnitIndex,
			final IParameterSet printUnitConfiguration,
			final PrintUnitTypesDelegate printUnitTypesDelegate,
			final WebDetection webDetection,
			final ConfiguredDirections configuredDirections)
	{
		MachineUnit machineUnit;

		final int printUnitType = printUnitConfiguration.get("print_unit_type");
		// The lookup key is built from the type number; for example, type 3 gives the key
		// PRINT_UNIT_TYPE_3.
		final PrintUnitTypeSetting printUnitTypeSetting = printUnitTypesDelegate.getPrintUnitTypesMap().get("PRINT_UNIT_TYPE_" + printUnitType);
		// Only the exact value 1 gives true; 0, 2 or any other value gives false. The absmess_t
		// flag below follows the same rule.
		final boolean unevenGearRationCorrection = printUnitConfiguration.get("uneven_gear_ratio_correction").intValue() == 1;
		final boolean sideAgainstFixValue = printUnitConfiguration.get("absmess_t").intValue() == 1;

		// Mapping: 1 is a print unit, 2 a punch, 3 a rotary tool, 4 pull and brake, and 5 an edge
		// guide.
		switch (printUnitType)
		{
		case 1:
			machineUnit = new PrintUnit(printUnitIndex, printUnitTypeSetting, configuredDirections, webDetection, unevenGearRationCorrection,
					sideAgainstFixValue);
			break;
		case 2:
			machineUnit = new Punch(printUnitIndex, printUnitTypeSetting, configuredDirections, webDetection, unevenGearRationCorrection, sideAgainstFixValue);
			break;
		case 3:
			machineUnit = new RotaryTool(printUnitIndex, printUnitTypeSetting, configuredDirections, webDetection, unevenGearRationCorrection, sideAgainstFixValue);
			break;
		case 4:
			machineUnit = new PullAndBrake(printUnitIndex, printUnitTypeSetting, configuredDirections, webDetection, unevenGearRationCorrection,
					sideAgainstFixValue);
			break;
		case 5:
			machineUnit = new EdgeGuide(printUnitIndex, printUnitTypeSetting, configuredDirections, webDetection, unevenGearRationCorrection,
					sideAgainstFixValue);
			break;
		default:
			// For example, type 0 or 6 ends here, after the type lookup and flag reads above have
			// already run.
			throw new IllegalArgumentException("Value " + printUnitType + " not allowed for print unit type");
		}

		return machineUnit;
	}
}
