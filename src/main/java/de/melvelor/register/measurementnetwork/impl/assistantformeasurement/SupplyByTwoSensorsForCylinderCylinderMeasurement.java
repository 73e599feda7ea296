/*
 * Carries the sensors for a print unit measured against a neighbouring cylinder: its own master
 * sensor and the reference sensor of the preceding unit. Only these two roles are filled, while
 * the live-image, measuring-mark and backside slave roles always answer null. Equality and hashing
 * use both sensors, so two supplies match only when both master and reference match.
 */
package de.melvelor.register.measurementnetwork.impl.assistantformeasurement;

import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.measurementnetwork.SupplyBySensorsPerMachineComponent;

import java.util.Collection;
import java.util.HashSet;

/**
 * Implementation of #{@linkplain SupplyBySensorsPerMachineComponent} for two
 * sensors - in this case a master and a reference sensor.
 *
 */
class SupplyByTwoSensorsForCylinderCylinderMeasurement implements SupplyBySensorsPerMachineComponent {

    private final Sensor masterSensor;
    private final Sensor referenceSensor;

    SupplyByTwoSensorsForCylinderCylinderMeasurement(Sensor masterSensor, Sensor referenceSensor) {
        this.masterSensor = masterSensor;
        this.referenceSensor = referenceSensor;
    }

    @Override
    public Sensor getMasterSensor() {
        return masterSensor;
    }

    @Override
    public Sensor getDedicatedSensorForLiveImageTrack1() {
        return null;
    }

    @Override
    public Sensor getDedicatedSensorForMeasuringMark() {
        return null;
    }

    @Override
    public Sensor getSlaveSensorForBacksidePrintunit() {
        return null;
    }

    @Override
    public Sensor getReferenceSensorForCylinderCylinderMeasurement() {
        return referenceSensor;
    }

    @Override
    public Collection<Sensor> getSupplyingSensors() {
        // Only the master is listed as supplying; the reference sensor is exposed solely through
        // its own getter. A fresh set is built on each call, and a null master yields a set
        // containing null.
        Collection<Sensor> result = new HashSet<Sensor>();
        result.add(masterSensor);
        return result;
    }

    @Override
    public String toString() {
        return "[SupplyByTwoSensorsFoCylinderCylinderMeasurement(master=" + masterSensor + ", referenceSensor=" + referenceSensor + ")]";
    }

    @Override
    public int hashCode() {
        // Combines both sensor hashes with factor 31, and a null sensor counts as 0. Example:
        // master hash 5 and reference hash 7 give 31 * (31 * 1 + 5) + 7 = 1123.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((masterSensor == null) ? 0 : masterSensor.hashCode());
        result = prime * result + ((referenceSensor == null) ? 0 : referenceSensor.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Compares exact runtime classes, so an instance of a subclass never equals an instance of
        // this class.
        if (getClass() != obj.getClass())
            return false;
        SupplyByTwoSensorsForCylinderCylinderMeasurement other = (SupplyByTwoSensorsForCylinderCylinderMeasurement) obj;
        // Each field is compared in a null-aware way, so two null masters count as equal.
        if (masterSensor == null) {
            if (other.masterSensor != null)
                return false;
        } else if (!masterSensor.equals(other.masterSensor))
            return false;
        if (referenceSensor == null) {
            if (other.referenceSensor != null)
                return false;
        } else if (!referenceSensor.equals(other.referenceSensor))
            return false;
        return true;
    }
}
