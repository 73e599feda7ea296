package de.melvelor.register.business.proxy.impl.sensor.params.writer;

import de.melvelor.register.business.proxy.impl.sensor.SensorFake;
import de.melvelor.register.business.proxy.impl.sensor.api.Gear;
import de.melvelor.register.business.proxy.impl.sensor.params.transferobject.SensorParameterTransferObject;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.GearSettingsSDOTransferObject;

/**
 * Utility class to write {@link GearSettingsSDOTransferObject}.
 */
class GearSettingsWriter {

	/**
	 * Fill a given transfer object with the given data.
	 *
	 * @param gearSettingsSDOTransferObject Target transfer object.
	 * @param sensorParameterTransferObject Target transfer object.
	 * @param gear Given data.
	 */
	static void writeTransferObject(final GearSettingsSDOTransferObject gearSettingsSDOTransferObject, final SensorParameterTransferObject sensorParameterTransferObject, final Gear gear)
	{
		// In fake mode the gear ratio reaches only the parameter object.
		if (!SensorFake.FAKE)
		{
			gearSettingsSDOTransferObject.setGearNumerator(gear.getNumerator());
			gearSettingsSDOTransferObject.setGearDenominator(gear.getDenominator());
		}

		// Numerator and denominator are copied as a pair without any check, so a zero denominator
		// passes through.
		sensorParameterTransferObject.setGearNumerator(gear.getNumerator());
		sensorParameterTransferObject.setGearDenominator(gear.getDenominator());
	}
}
