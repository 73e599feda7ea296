package de.melvelor.register.business.proxy.impl.sensor.connectivity;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;

/**
 * Write the data acquisition mode of all incremental encoder (e.g. IDLE, OPERATIONAL, SIMULATED).
 */
public interface EncoderDataAcquisitionModeWriteProxy
{
    /**
     * Write a new encoder data acquisition mode (@see {@link SensorConstants} for values).
     * 
     * @param mode data acquisition mode
     * @throws SensorException unexpected situation
     */
    void writeMode(int mode) throws SensorException;
}
