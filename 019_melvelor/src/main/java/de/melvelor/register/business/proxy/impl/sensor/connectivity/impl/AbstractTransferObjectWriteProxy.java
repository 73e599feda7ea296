package de.melvelor.register.business.proxy.impl.sensor.connectivity.impl;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.TransferObjectWriteProxy;

/**
 * Abstract base class for all TransferObjectWriteProxies.
 * 
 * @param <T> the transfer object
 */
abstract class AbstractTransferObjectWriteProxy<T> implements TransferObjectWriteProxy<T>
{
    /**
     * Holds the transfer object until a subclass supplies it with setTransferObject; before that
     * the field is null.
     */
    private final NullChecker nc = new NullChecker();
    private T transferObject;

    /**
     * {@inheritDoc}
     */
    @Override
    public final T getTransferObject() throws SensorException
    {
        // The field is passed through the null check before it is returned, so callers never get
        // it without that check.
        nc.checkForNull(transferObject);

        return transferObject;
    }

    /**
     * Sets the concrete transfer object for this write() proxy.
     * 
     * @param transferObject the transfer object
     */
    protected void setTransferObject(T transferObject)
    {
        this.transferObject = transferObject;
    }
}
