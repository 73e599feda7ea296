/*
 * Holds the sensors for a backside print unit measurement. The master sensor and the slave sensor
 * for the backside unit each have their own getter, while the live image, measuring mark and
 * cylinder reference getters return null. Equality and hashing cover both sensors and accept null
 * values.
 */
package de.melvelor.register.measurementnetwork.impl.assistantformeasurement;

import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.measurementnetwork.SupplyBySensorsPerMachineComponent;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

/**
 * Sensor supply for measuring the live image position of a backside printing
 * unit: a master sensor and a slave sensor for the backside printing unit, no
 * common reference sensor.
 */
class SupplyBySensorsForBacksidePrintunitMeasurement implements SupplyBySensorsPerMachineComponent {

	private final Sensor masterSensor;
	private final Sensor slaveSensor;

	/*package*/ SupplyBySensorsForBacksidePrintunitMeasurement(
			Sensor masterSensor, Sensor slaveSensor) {
		super();
		this.masterSensor = masterSensor;
		this.slaveSensor = slaveSensor;
	}

	public Sensor getMasterSensor() {
		return masterSensor;
	}

	public Sensor getSlaveSensorForBacksidePrintunit() {
		return slaveSensor;
	}

	public Sensor getDedicatedSensorForLiveImageTrack1() {
		return null;
	}

	public Sensor getDedicatedSensorForMeasuringMark() {
		return null;
	}

	public Collection<Sensor> getSupplyingSensors() {
		// The set is wrapped as unmodifiable before it is returned, so callers cannot add to or
		// remove from it.
		final Collection<Sensor> supplyingSensors = new HashSet<Sensor>();
		supplyingSensors.add(masterSensor);
		return Collections.unmodifiableCollection(supplyingSensors);
	}

	@Override
	public String toString() {
		return "[SupplyByTwoSensorsForBacksidePrintunitMeasurement(master="
				+ masterSensor + ", slaveSensor=" + slaveSensor + ")]";
	}

	@Override
	public int hashCode() {
		// Combines both hashes with multiplier 31: master hash 5 and slave hash 7 give
		// 31*(31*1+5)+7 = 1123, while swapped values give a different result.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((masterSensor == null) ? 0 : masterSensor.hashCode());
		result = prime * result
				+ ((slaveSensor == null) ? 0 : slaveSensor.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Comparing classes instead of using instanceof means an instance of a subclass never
		// equals an instance of this class.
		if (getClass() != obj.getClass()) {
			return false;
		}
		SupplyBySensorsForBacksidePrintunitMeasurement other = 
			(SupplyBySensorsForBacksidePrintunitMeasurement) obj;
		// A null field matches only a null field, so two supplies with both sensors null are
		// equal.
		if (masterSensor == null) {
			if (other.masterSensor != null) {
				return false;
			}
		} else if (!masterSensor.equals(other.masterSensor)) {
			return false;
		}
		if (slaveSensor == null) {
			if (other.slaveSensor != null) {
				return false;
			}
		} else if (!slaveSensor.equals(other.slaveSensor)) {
			return false;
		}
		return true;
	}

	public Sensor getReferenceSensorForCylinderCylinderMeasurement() {
		return null;
	}

}
