/*
 * Names an EtherCAT box for a Keyence communication module after the print units its measurement
 * amplifier serves. The amplifier is looked up by the box address. Without one, the name reports
 * unassigned print units. Otherwise it lists the one-based machine unit numbers of the supported
 * digital sensors.
 */
package de.melvelor.register.business.twincat.database.handler.type;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.register.business.twincat.database.handler.type.common.ethercat.AbstractEtherCatBoxHandler;
import de.melvelor.register.machine.component.linabsenc.api.DigitalSensor;
import de.melvelor.register.machine.component.linabsenc.api.MeasurementAmplifier;
import de.melvelor.register.machine.component.linabsenc.api.MeasurementAmplifierRepository;
import de.melvelor.register.persistence.twincatlinks.generated.CanOpenIdBoxType;

public class DLEC1AHandler extends AbstractEtherCatBoxHandler {
	private final MeasurementAmplifierRepository measurementAmplifierRepository;

	public DLEC1AHandler(final CanOpenIdBoxType entityType, final MeasurementAmplifierRepository measurementAmplifierRepository) {
		super(entityType);
		
		this.measurementAmplifierRepository = measurementAmplifierRepository;
	}

	@Override
	protected String createName(final EtherCATBox box) {
		final MeasurementAmplifier measurementAmplifier = this.measurementAmplifierRepository.getMeasurementAmplifier(box.getAddress());
		
		if (measurementAmplifier == null) {
			return this.createFormattedName("Keyence communication modul", "Encode", "Unassigned print unit(s).", box.getAddress());
		} else {
			final StringBuilder machineUnitsAsString = new StringBuilder("PrintUnits[");
			for (final DigitalSensor digitalSensor: measurementAmplifier.getDigitalSensors()) {
				if (digitalSensor.isSupported()) {
					// Machine unit indices are zero-based, so index 0 is shown as 1.
					machineUnitsAsString.append(digitalSensor.getMachineUnit().getIndex() + 1).append(", ");
				}
			}
			// Strips the separator left after the last unit, so indices 0 and 2 give
			// "PrintUnits[1, 3]". With no supported sensors the builder still ends in "[", stays
			// unchanged and yields "PrintUnits[]".
			if (machineUnitsAsString.substring(machineUnitsAsString.length() - 2).equals(", ")) {
				machineUnitsAsString.setLength(machineUnitsAsString.length() - 2);
			}
			machineUnitsAsString.append("]");
	
			
			return this.createFormattedName("Keyence communication modul", "Encode", machineUnitsAsString.toString(), box.getAddress());
		}
	}

}
