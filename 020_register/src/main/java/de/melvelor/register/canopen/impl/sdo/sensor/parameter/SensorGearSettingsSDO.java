/*
 * Defines an object of two 16-bit unsigned (UInt) elements at offsets 0 and 2, created in the
 * constructor and added to the SDOImpl base with the numerator first.
 */
package de.melvelor.register.canopen.impl.sdo.sensor.parameter;

import de.melvelor.connectivity.api.twincat.types.UInt;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.GearSettingsSDOTransferObject;
import de.melvelor.register.canopen.impl.sdo.SDOElementImpl;
import de.melvelor.register.canopen.impl.sdo.SDOImpl;

public class SensorGearSettingsSDO extends SDOImpl {

	private SDOElementImpl gearNumerator;
	private SDOElementImpl gearDenominator;

	public SensorGearSettingsSDO() {
		super("gear_settings", 0x8011, GearSettingsSDOTransferObject.class, true, true, true);

		gearNumerator = new SDOElementImpl("gear_numerator", (short) 1,
				(short) 2, 0, UInt.class);
		gearDenominator = new SDOElementImpl("gear_denominator", (short) 2,
				(short) 2, 2, UInt.class);

		// The elements are added in the same order as their second arguments, 1 and 2.
		this.addSDOElement(gearNumerator);
		this.addSDOElement(gearDenominator);
	}

}
