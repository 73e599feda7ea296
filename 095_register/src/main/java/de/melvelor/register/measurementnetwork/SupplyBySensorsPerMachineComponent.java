/*
 * Describes, for one machine component, all sensors that supply it and the sensors holding named
 * roles such as master or backside slave.
 */
package de.melvelor.register.measurementnetwork;

import de.melvelor.register.machine.component.sensor.api.Sensor;

import java.util.Collection;

public interface SupplyBySensorsPerMachineComponent {
	Collection<Sensor> getSupplyingSensors();
	Sensor getMasterSensor();
	Sensor getSlaveSensorForBacksidePrintunit();
	Sensor getDedicatedSensorForLiveImageTrack1();
	Sensor getDedicatedSensorForMeasuringMark();
	Sensor getReferenceSensorForCylinderCylinderMeasurement();
}
