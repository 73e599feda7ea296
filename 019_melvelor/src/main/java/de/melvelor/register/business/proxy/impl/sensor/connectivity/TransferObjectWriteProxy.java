package de.melvelor.register.business.proxy.impl.sensor.connectivity;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;

/**
 * Offers a transfer object provider and the write() method of a proxy.
 * 
 * @param <T> the transfer object
 */
public interface TransferObjectWriteProxy<T> extends WriteProxy
{
    /**
     * Returns the transfer object that can be modified and than written by a
     * subsequent call to write().
     * 
     * @return the transfer object modified and than written by the write() method
     * @throws SensorException unexpected situation
     */
    T getTransferObject() throws SensorException;
}
