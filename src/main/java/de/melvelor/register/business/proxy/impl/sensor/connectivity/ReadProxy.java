package de.melvelor.register.business.proxy.impl.sensor.connectivity;

import de.melvelor.register.machine.processor.api.measurement.SensorException;

/**
 * Offers the read() method of a proxy.
 * 
 * @param <T> return value of the read() method
 */
public interface ReadProxy<T>
{
    /**
     * Performs a read operation.
     * 
     * @return data that was read
     * @throws SensorException unexpected situation
     */
    T read() throws SensorException;
}
