/*
 * Hands out sensor-wide constants and a CommunicationProxy chosen by sensor index and sensor
 * configuration.
 */
package de.melvelor.register.machine.component.sensor.impl.connectivity;

import de.melvelor.register.machine.component.sensor.api.SensorConfiguration;

public interface ConnectivityFacade {
	SensorConstants getSensorConstants();

	CommunicationProxy getCommunicationProxy(int sensorIndex, SensorConfiguration sensorConfiguration);
}
