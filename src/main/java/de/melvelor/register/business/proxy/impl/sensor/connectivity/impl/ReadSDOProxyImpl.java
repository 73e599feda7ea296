/*
 * Generic SDO reader that turns a class token into typed reads through a ReadServiceSDO installed
 * later with set. Both read variants pass javaInterface so the service knows which transfer object
 * type to produce, and both rethrow ConnectivityException as SensorException.
 */
package de.melvelor.register.business.proxy.impl.sensor.connectivity.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.canopen.sdo.ReadServiceSDO;
import de.melvelor.connectivity.api.canopen.sdo.SDOListener;
import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.ReadSDOProxy;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

 class ReadSDOProxyImpl<T extends SDOTransferObject> implements ReadSDOProxy<T> {
	private final Class<T> javaInterface;
	/**
	 * Volatile, so a service swapped in by set on one thread is seen by readers on other threads.
	 */
	private volatile ReadServiceSDO readServiceSDO;
	
	ReadSDOProxyImpl(final Class<T> javaInterface) {
		this.javaInterface = javaInterface;
	}

	@Override
	public T read() throws SensorException {
		try {
			return readServiceSDO.doRead(javaInterface);
		} catch (final ConnectivityException e) {
			throw new SensorException(e);
		}
	}
	
	@Override
	public void read(SDOListener<T> sdoListener) throws SensorException {
		try {
			readServiceSDO.doRead(javaInterface, sdoListener);
		} catch (final ConnectivityException e) {
			throw new SensorException(e);
		}
	}
	
	void set(final ReadServiceSDO readService) {
		this.readServiceSDO = readService;
	}
}
