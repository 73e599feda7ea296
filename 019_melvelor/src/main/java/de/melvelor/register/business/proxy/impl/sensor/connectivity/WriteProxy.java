package de.melvelor.register.business.proxy.impl.sensor.connectivity;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;

/**
 * Offers the write() method of a proxy.
 */
public interface WriteProxy
{
    /**
     * Performs a write operation.
     * 
     * @throws SensorException unexpected situation
     */
    void write() throws SensorException;
}
