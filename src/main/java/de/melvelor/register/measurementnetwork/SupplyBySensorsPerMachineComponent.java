package de.melvelor.register.measurementnetwork;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;

import java.util.Collection;

/**
 * Sensors supplying one closed unit, with single sensors picked out by role.
 */
public interface SupplyBySensorsPerMachineComponent {
	Collection<SensorDelegate> getSupplyingSensors();
	SensorDelegate getMasterSensor();
	SensorDelegate getSlaveSensorForBacksidePrintunit();
	SensorDelegate getDedicatedSensorForLiveImageTrack1();
	SensorDelegate getDedicatedSensorForMeasuringMark();
	SensorDelegate getReferenceSensorForCylinderCylinderMeasurement();
}
