/*
 * Defines the gear_settings parameter object at index 0x8011 as a 4-byte record of two unsigned
 * 2-byte values, a numerator at subindex 1 and a denominator at subindex 2. The constructor builds
 * both elements and registers them with the SDOImpl base in subindex order.
 */
package de.melvelor.register.twincat.impl.canopen.sdo.sensor.parameter;

import de.melvelor.connectivity.api.twincat.types.UInt;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.GearSettingsSDOTransferObject;
import de.melvelor.register.twincat.impl.canopen.SDOImpl;
import de.melvelor.register.twincat.impl.canopen.SDOType;

/**
 * Two unsigned 2-byte UInt fields, 4 bytes in total; each holds 0 to 65535.
 */
public class SensorGearSettingsSDO extends SDOImpl {

	private SDOType gearNumerator;
	private SDOType gearDenominator;

	public SensorGearSettingsSDO() {
		super("gear_settings", 0x8011, GearSettingsSDOTransferObject.class, true, true, true);

		gearNumerator = new SDOType("gear_numerator", 1,
				2, 0, UInt.class);
		// The denominator sits at offset 2, directly after the 2-byte numerator.
		gearDenominator = new SDOType("gear_denominator", 2,
				2, 2, UInt.class);

		// Registration follows subindex order, which here is also offset order, 0 then 2.
		this.addSDOElement(gearNumerator);
		this.addSDOElement(gearDenominator);
	}

}
