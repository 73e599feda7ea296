package de.melvelor.register.business.proxy.impl.sensor.connectivity;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorConfiguration;

/**
 * Creates everything needed to communicate with the register.
 */
public interface ConnectivityFacade
{
    /**
     * Returns the constants that can be read from the sensor.
     * 
     * @return the constants that can be read from the sensor
     */
    SensorConstants getSensorConstants();

    /**
     * Returns the {@link CommunicationProxy} for a specific sensor.
     * 
     * @param sensorIndex Index of the sensor to create the
     *            {@link CommunicationProxy} for.
     * @param configuration (software) configuration of the sensor
     * @return the {@link CommunicationProxy} for a specific sensor
     */
    CommunicationProxy getCommunicationProxy(int sensorIndex, SensorConfiguration configuration);
}
