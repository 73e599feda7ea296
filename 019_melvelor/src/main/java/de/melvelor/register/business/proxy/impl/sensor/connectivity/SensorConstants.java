package de.melvelor.register.business.proxy.impl.sensor.connectivity;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;

/**
 * Provides constants that can be read from the sensor.
 */
public interface SensorConstants
{
    /**
     * Returns the maximum number of sensors.
     * 
     * @return the maximum number of sensors
     * @throws SensorException if the number of sensors is not available
     */
    int getSensorMax() throws SensorException;

    /**
     * Returns the constant meaning idle data acquisition mode for incremental encoders.
     * 
     * @return idle data acquisition mode for incremental encoders
     * @throws SensorException if the data acquisition mode is not available
     */
    int getIncEncoderDataAcquisitionModeIdle() throws SensorException;

    /**
     * Returns the constant meaning operational data acquisition mode for incremental encoders.
     * 
     * @return operational data acquisition mode for incremental encoders
     * @throws SensorException if the data acquisition mode is not available
     */
    int getIncEncoderDataAcquisitionModeOperational() throws SensorException;

    /**
     * Returns the constant meaning simulated data acquisition mode for incremental encoders.
     * 
     * @return simulated data acquisition mode for incremental encoders
     * @throws SensorException if the data acquisition mode is not available
     */
    int getIncEncoderDataAcquisitionModeSimulated() throws SensorException;
}
