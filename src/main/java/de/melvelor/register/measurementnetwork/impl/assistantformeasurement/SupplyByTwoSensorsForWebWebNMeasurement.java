/*
 * Holds a master and a slave sensor, where the slave serves both as the dedicated live image track
 * 1 sensor and as the measuring mark sensor. The cylinder reference and backside slave getters
 * return null. Equality and hashing cover both sensors.
 */
package de.melvelor.register.measurementnetwork.impl.assistantformeasurement;

import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.measurementnetwork.SupplyBySensorsPerMachineComponent;

import java.util.Collection;
import java.util.HashSet;

/**
 * Sensor supply by two sensors: a master sensor and a slave sensor, the slave
 * sensor being dedicated to live image track 1 and to the measuring mark.
 */
class SupplyByTwoSensorsForWebWebNMeasurement implements
		SupplyBySensorsPerMachineComponent {

	private final Sensor masterSensor;
	private final Sensor slaveSensor;
	
	/**
	 * @param masterSensor the master sensor
	 * @param slaveSensor the slave sensor used for measuring the Measuring Marks
	 */
	/*package*/ SupplyByTwoSensorsForWebWebNMeasurement(
			Sensor masterSensor, Sensor slaveSensor) {
		this.masterSensor = masterSensor;
		this.slaveSensor = slaveSensor;
	}

	public Sensor getMasterSensor() {
		return masterSensor;
	}

	public Sensor getDedicatedSensorForLiveImageTrack1() {
		return slaveSensor;
	}

	public Sensor getDedicatedSensorForMeasuringMark() {
		return slaveSensor;
	}

	public Sensor getReferenceSensorForCylinderCylinderMeasurement() {
		return null;
	}

	public Sensor getSlaveSensorForBacksidePrintunit() {
		return null;
	}

	/**
	 * A new mutable set is built on each call, so a caller's changes do not touch this object. If
	 * master and slave are equal, the set holds one element.
	 */
	public Collection<Sensor> getSupplyingSensors() {
		Collection<Sensor> result = new HashSet<Sensor>();
		result.add(masterSensor);
		result.add(slaveSensor);
		return result;
	}

	@Override
	public String toString() {
		return "[SupplyByTwoSensorsForWebWebNMeasurement(master=" + masterSensor +
				", slave=" + slaveSensor  + ")]";
	}

	@Override
	public int hashCode() {
		// Fields are hashed in the order master, then slave: hashes 5 and 7 give 31*36+7 = 1123,
		// while 7 and 5 give 31*38+5 = 1183.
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
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison keeps equals symmetric, because a subclass instance is never
		// equal to an instance of this class.
		if (getClass() != obj.getClass())
			return false;
		SupplyByTwoSensorsForWebWebNMeasurement other = (SupplyByTwoSensorsForWebWebNMeasurement) obj;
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
}
