package de.melvelor.register.machine.component.sensor.impl.connectivity.impl;

import de.melvelor.register.machine.component.sensor.impl.connectivity.TransferObjectWriteProxy;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

/**
 * Abstract super class for the transfer object write proxies that keeps the last set transfer object.
 *
 * @param <T> type of the transfer object
 */
abstract class AbstractTransferObjectWriteProxy<T> implements TransferObjectWriteProxy<T> {
    /**
     * Stays null until a subclass calls setTransferObject, so getTransferObject returns null
     * before the first set.
     */
    private T transferObject;

    @Override
    public final T getTransferObject() throws SensorException {
        return transferObject;
    }

    /**
     * Set the transfer object to be returned.
     *
     * @param transferObject the transfer object returned by {@link #getTransferObject()}
     */
    protected void setTransferObject(T transferObject) {
        this.transferObject = transferObject;
    }
}
