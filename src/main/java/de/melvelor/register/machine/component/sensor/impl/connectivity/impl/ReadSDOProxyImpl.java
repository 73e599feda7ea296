/*
 * Generic SDO reader bound to the transfer-object interface given at construction. set stores the
 * ReadServiceSDO that both read methods delegate to: one returns the value, the other hands the
 * result to a listener. ConnectivityException is rethrown as SensorException.
 */
package de.melvelor.register.machine.component.sensor.impl.connectivity.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.canopen.sdo.ReadServiceSDO;
import de.melvelor.connectivity.api.canopen.sdo.SDOListener;
import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;
import de.melvelor.register.machine.component.sensor.impl.connectivity.ReadSDOProxy;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

class ReadSDOProxyImpl<T extends SDOTransferObject> implements ReadSDOProxy<T> {
	private final Class<T> javaInterface;
	/**
	 * Volatile, so a service installed by set on one thread is visible to readers on other
	 * threads.
	 */
	private volatile ReadServiceSDO readServiceSDO;

	ReadSDOProxyImpl(Class<T> javaInterface) {
		this.javaInterface = javaInterface;
	}

	@Override
	public T read() throws SensorException {
		try {
			// Synchronous: the transfer object is returned directly to the caller.
			return readServiceSDO.doRead(javaInterface);
		} catch (ConnectivityException e) {
			throw new SensorException(e);
		}
	}

	@Override
	public void read(SDOListener<T> sdoListener) throws SensorException {
		try {
			// The result goes to sdoListener instead of being returned.
			readServiceSDO.doRead(javaInterface, sdoListener);
		} catch (ConnectivityException e) {
			throw new SensorException(e);
		}
	}

	void set(ReadServiceSDO readService) {
		this.readServiceSDO = readService;
	}
}
