/*
 * Holds a write proxy's transfer object: subclasses store it through setTransferObject, and
 * getTransferObject returns the last stored value, or null before any store.
 */
package de.melvelor.register.business.proxy.impl.sensor.connectivity.impl;

import de.melvelor.register.business.proxy.impl.sensor.connectivity.TransferObjectWriteProxy;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

abstract class AbstractTransferObjectWriteProxy<T> implements TransferObjectWriteProxy<T> {
	private T transferObject;
	
	@Override
	final public T getTransferObject() throws SensorException {
		return transferObject;
	}

	protected void setTransferObject(T transferObject) {
		this.transferObject = transferObject;
	}
}
