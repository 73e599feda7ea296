/*
 * Sensor supply for a print unit under cylinder-cylinder measurement, in which the unit's own
 * sensor acts as master and the preceding unit's sensor as reference. The live-image,
 * measuring-mark and backside-slave roles always return null. equals and hashCode compare both
 * sensors null-safely, so two supplies match only when master and reference both match.
 */
package de.melvelor.register.measurementnetwork.impl.assistantformeasurement;

import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.measurementnetwork.SupplyBySensorsPerMachineComponent;

import java.util.Collection;
import java.util.HashSet;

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

    /**
     * Only the master is returned; the reference is reachable only through
     * getReferenceSensorForCylinderCylinderMeasurement. A new set is built on each call, so
     * callers may change it.
     */
    @Override
    public Collection<Sensor> getSupplyingSensors() {
        Collection<Sensor> result = new HashSet<>();
        result.add(masterSensor);
        return result;
    }

    @Override
    public String toString() {
        return "[" + "SupplyByTwoSensorsFoCylinderCylinderMeasurement" + "("
                + "master=" + masterSensor
                + ", referenceSensor=" + referenceSensor + ")" + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Each null sensor contributes 0; with both null the result is 31*(31*1+0)+0 = 961.
        result = prime * result + ((masterSensor == null) ? 0 : masterSensor.hashCode());
        result = prime * result + ((referenceSensor == null) ? 0 : referenceSensor.hashCode());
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
        // An exact class match is required, so a SupplyBySingleSensor with the same master never
        // equals this.
        if (getClass() != obj.getClass()) {
            return false;
        }
        SupplyByTwoSensorsForCylinderCylinderMeasurement other = (SupplyByTwoSensorsForCylinderCylinderMeasurement) obj;
        if (masterSensor == null) {
            if (other.masterSensor != null) {
                return false;
            }
        } else if (!masterSensor.equals(other.masterSensor)) {
            return false;
        }
        if (referenceSensor == null) {
            if (other.referenceSensor != null) {
                return false;
            }
        } else if (!referenceSensor.equals(other.referenceSensor)) {
            return false;
        }
        return true;
    }

}
