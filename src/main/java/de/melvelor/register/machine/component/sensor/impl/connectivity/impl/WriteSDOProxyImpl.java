/*
 * A generic write proxy for one SDO transfer object type, holding the class literal of that type.
 * set requests a transfer object of that class from a WriteServiceSDO and records both the object
 * and the service. write passes the current transfer object to the doWrite of that service, and
 * any failure comes back as a SensorException.
 */
package de.melvelor.register.machine.component.sensor.impl.connectivity.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;
import de.melvelor.connectivity.api.canopen.sdo.WriteServiceSDO;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

/**
 * Write proxy that gets its transfer object from whichever WriteServiceSDO was last passed to
 * set().
 */
class WriteSDOProxyImpl<T extends SDOTransferObject> extends
		AbstractTransferObjectWriteProxy<T> {

	/**
	 * Kept because T cannot be read at runtime, and set needs the class to request the matching
	 * transfer object from the service.
	 */
	private final Class<T> javaInterface;
	private WriteServiceSDO writeServiceSDO;

	WriteSDOProxyImpl(Class<T> javaInterface) {
		this.javaInterface = javaInterface;
	}

	/**
	 * set() must run before write(). Until then writeServiceSDO is null, and the resulting
	 * NullPointerException is caught below and rethrown as a SensorException.
	 */
	@Override
	public void write() throws SensorException {
		try {
			writeServiceSDO.doWrite(getTransferObject());
		} catch (ConnectivityException e) {
			throw new SensorException(e);
		} catch (Throwable e) {
			// This also catches runtime exceptions and errors, such as the null service before the
			// first set, so write only ever throws SensorException.
			throw new SensorException(e);
		}
	}

	/**
	 * The transfer object comes from the new service before the field is swapped, so the object
	 * and the service always come from the same set() call.
	 */
	void set(WriteServiceSDO writeSerice) {
		T t = writeSerice.newWriteSDO(javaInterface);
		super.setTransferObject(t);
		this.writeServiceSDO = writeSerice;
	}

}
