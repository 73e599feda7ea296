/*
 * Copies the gear ratio's numerator and denominator into the transfer object as returned; neither
 * value is checked, so a zero denominator passes through.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.writer;

import de.melvelor.register.business.proxy.impl.sensor.api.Gear;
import de.melvelor.register.business.proxy.impl.sensor.params.transferobject.GearSettingsTransferObject;

class GearSettingsWriter {
	
	static void writeGearSettings(GearSettingsTransferObject gearSettingsTransferObject, Gear gear) {
		gearSettingsTransferObject.setGearNumerator(gear.getNumerator());
		gearSettingsTransferObject.setGearDenominator(gear.getDenominator());
	}

}
