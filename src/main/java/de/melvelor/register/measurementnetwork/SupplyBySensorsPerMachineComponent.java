/*
 * Per machine component, the whole set of supplying sensors plus the sensors filling particular
 * roles such as master, backside slave or reference.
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
