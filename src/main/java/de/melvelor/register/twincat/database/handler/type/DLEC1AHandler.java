/*
 * Builds the display name of a Keyence EtherCAT communication box from the print units its sensors
 * serve. It looks up the measurement amplifier at the box address in the repository and, if none
 * is configured, names the box with an unassigned location.
 */
package de.melvelor.register.twincat.database.handler.type;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.register.machine.component.linabsenc.api.DigitalSensor;
import de.melvelor.register.machine.component.linabsenc.api.MeasurementAmplifier;
import de.melvelor.register.machine.component.linabsenc.api.MeasurementAmplifierRepository;
import de.melvelor.register.twincat.database.handler.type.common.ethercat.AbstractEtherCatBoxHandler;
import de.melvelor.register.twincat.database.persistence.generated.CanOpenIdBoxType;

public class DLEC1AHandler extends AbstractEtherCatBoxHandler {

	private final MeasurementAmplifierRepository measurementAmplifierRepository;

	public DLEC1AHandler(CanOpenIdBoxType type, MeasurementAmplifierRepository measurementAmplifierRepository) {
		super(type);
		this.measurementAmplifierRepository = measurementAmplifierRepository;
	}

	@Override
	protected String createName(EtherCATBox box) {
		MeasurementAmplifier measurementAmplifier = measurementAmplifierRepository.getMeasurementAmplifier(box.getAddress());
		if (measurementAmplifier == null) {
			return createFormattedName("Keyence communication modul", "Encoder", "Unassigned print unit(s).", box.getAddress());
		}

		StringBuilder locationBuilder = new StringBuilder("PrintUnits[");
		for (DigitalSensor digitalSensor : measurementAmplifier.getDigitalSensors()) {
			if (digitalSensor.isSupported()) {
				// Machine unit indices are shown one-based, so sensors on units 0 and 2 yield
				// "PrintUnits[1, 3]".
				locationBuilder.append(digitalSensor.getMachineUnit().getIndex() + 1);
				locationBuilder.append(", ");
			}
		}
		// Drops the trailing separator; with no supported sensors the builder ends in "s[",
		// nothing is cut, and the result is "PrintUnits[]".
		if (locationBuilder.substring(locationBuilder.length() - 2).equals(", ")) {
			locationBuilder.setLength(locationBuilder.length() - 2);
		}
		locationBuilder.append("]");

		return createFormattedName("Keyence communication modul", "Encoder", locationBuilder.toString(), box.getAddress());
	}
}
