/*
 * Serves the amplifiers built at plug-in start and finds a digital sensor by machine unit or an
 * amplifier by EtherCAT address. start stores the set and builds the unit-to-sensor map, and
 * shutdown drops both. Before start or after shutdown, both lookup methods throw
 * NullPointerException and getMeasurementAmplifiers returns null.
 */
package de.melvelor.register.machine.component.linabsenc.impl;

import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.component.linabsenc.api.DigitalSensor;
import de.melvelor.register.machine.component.linabsenc.api.MeasurementAmplifier;
import de.melvelor.register.machine.component.linabsenc.api.MeasurementAmplifierRepository;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;

/**
 * Implementation of a MeasurementAmplifierRepository.
 */
class MeasurementAmplifierRepositoryImpl implements MeasurementAmplifierRepository {

	private SortedSet<MeasurementAmplifier> measurementAmplifiers;
	private Map<MachineUnit, DigitalSensor> machineUnitSensorMap;

	void start(SortedSet<MeasurementAmplifier> measurementAmplifiers) {
		this.measurementAmplifiers = measurementAmplifiers;
		this.machineUnitSensorMap = new HashMap<>();
		for (MeasurementAmplifier amplifier : this.measurementAmplifiers) {
			for (DigitalSensor digitalSensor : amplifier.getDigitalSensors()) {
				if (digitalSensor.isSupported()) {
					// Unsupported sensors are left out. If two supported sensors share a machine
					// unit, the one visited later, by amplifier and then sensor index, replaces
					// the earlier one.
					machineUnitSensorMap.put(digitalSensor.getMachineUnit(), digitalSensor);
				}
			}
		}
	}
	
	@Override
	public SortedSet<MeasurementAmplifier> getMeasurementAmplifiers() {
		return measurementAmplifiers;
	}
	
	@Override
	public MeasurementAmplifier getMeasurementAmplifier(int etherCatAddress) {
		MeasurementAmplifier measurementAmplifier = null;
		// Scans in index order and returns the first match, so with duplicate addresses the
		// lowest-index amplifier wins. Amplifiers that the plug-in marked unsupported have address
		// 0, so looking up 0 can return one of them.
		for (MeasurementAmplifier amplifier : measurementAmplifiers) {
			if (amplifier.getEtherCATAddress() == etherCatAddress) {
				measurementAmplifier = amplifier;
				break;
			}
		}
		return measurementAmplifier;
	}
	
	@Override
	public DigitalSensor getDigitalSensor(MachineUnit machineUnit) {
		return machineUnitSensorMap.get(machineUnit);
	}

	void shutdown() {
		measurementAmplifiers = null;
		machineUnitSensorMap = null;
	}

}
