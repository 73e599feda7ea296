/*
 * Sensor supply in which one sensor, possibly null, fills the master role, and every other role
 * returns null. getSupplyingSensors builds a new set on each call, holding the sensor or nothing
 * when it is null, which is how NO_SENSOR yields no supplying sensors. Equality and hash depend
 * only on the sensor.
 */
package de.melvelor.register.measurementnetwork.impl.assistantformeasurement;

import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.measurementnetwork.SupplyBySensorsPerMachineComponent;

import java.util.Collection;
import java.util.HashSet;

class SupplyBySingleSensor implements SupplyBySensorsPerMachineComponent {

    private final Sensor sensor;

    SupplyBySingleSensor(Sensor sensor) {
        this.sensor = sensor;
    }

    @Override
    public Collection<Sensor> getSupplyingSensors() {
        Collection<Sensor> result = new HashSet<>();
        if (sensor != null) {
            result.add(sensor);
        }
        return result;
    }

    @Override
    public Sensor getMasterSensor() {
        return sensor;
    }

    @Override
    public Sensor getSlaveSensorForBacksidePrintunit() {
        return null;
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
    public Sensor getReferenceSensorForCylinderCylinderMeasurement() {
        return null;
    }

    @Override
    public String toString() {
        return "[" + SupplyBySingleSensor.class.getSimpleName() + "(" + "sensor=" + sensor + ")" + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // With a null sensor the hash is 31*1+0 = 31, shared by every sensorless supply such as
        // NO_SENSOR.
        result = prime * result + ((sensor == null) ? 0 : sensor.hashCode());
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
        // The exact class check keeps a single-sensor supply from equalling a two-sensor one, even
        // with the same master.
        if (getClass() != obj.getClass()) {
            return false;
        }
        SupplyBySingleSensor other = (SupplyBySingleSensor) obj;
        if (sensor == null) {
            if (other.sensor != null) {
                return false;
            }
        } else if (!sensor.equals(other.sensor)) {
            return false;
        }
        return true;
    }


}
