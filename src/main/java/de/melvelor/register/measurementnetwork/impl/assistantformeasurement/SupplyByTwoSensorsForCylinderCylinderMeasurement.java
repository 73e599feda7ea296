package de.melvelor.register.measurementnetwork.impl.assistantformeasurement;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.measurementnetwork.SupplyBySensorsPerMachineComponent;

import java.util.Collection;
import java.util.HashSet;

/**
 * Implementation of #{@linkplain SupplyBySensorsPerMachineComponent} for two
 * sensors - in this case a master and a reference sensor.
 *
 */
class SupplyByTwoSensorsForCylinderCylinderMeasurement implements SupplyBySensorsPerMachineComponent {

    private final SensorDelegate masterSensor;
    /**
     * Exposed only through the reference getter; it is not among the supplying sensors.
     */
    private final SensorDelegate referenceSensor;

    SupplyByTwoSensorsForCylinderCylinderMeasurement(SensorDelegate masterSensor, SensorDelegate referenceSensor) {
        this.masterSensor = masterSensor;
        this.referenceSensor = referenceSensor;
    }

    @Override
    public SensorDelegate getMasterSensor() {
        return masterSensor;
    }

    /**
     * This supply defines only master and reference, so all other sensor roles are null.
     */
    @Override
    public SensorDelegate getDedicatedSensorForLiveImageTrack1() {
        return null;
    }

    @Override
    public SensorDelegate getDedicatedSensorForMeasuringMark() {
        return null;
    }

    @Override
    public SensorDelegate getSlaveSensorForBacksidePrintunit() {
        return null;
    }

    @Override
    public SensorDelegate getReferenceSensorForCylinderCylinderMeasurement() {
        return referenceSensor;
    }

    @Override
    public Collection<SensorDelegate> getSupplyingSensors() {
        // Only the master is returned; a null master yields a set containing null.
        Collection<SensorDelegate> result = new HashSet<SensorDelegate>();
        result.add(masterSensor);
        return result;
    }

    @Override
    public String toString() {
        return "[SupplyByTwoSensorsFoCylinderCylinderMeasurement(master=" + masterSensor + ", referenceSensor=" + referenceSensor + ")]";
    }

    @Override
    public int hashCode() {
        // Both sensors take part, null-tolerant, matching equals: the same master with a different
        // reference gives an unequal object.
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
        // Exact class comparison, so a subclass instance never equals an instance of this class.
        if (getClass() != obj.getClass())
            return false;
        SupplyByTwoSensorsForCylinderCylinderMeasurement other = (SupplyByTwoSensorsForCylinderCylinderMeasurement) obj;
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
