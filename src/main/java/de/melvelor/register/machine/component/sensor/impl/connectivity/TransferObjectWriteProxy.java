/*
 * Couples a WriteProxy with its transfer object: fill the object from getTransferObject, then call
 * write.
 */
package de.melvelor.register.machine.component.sensor.impl.connectivity;

import de.melvelor.register.machine.processor.api.measurement.SensorException;

public interface TransferObjectWriteProxy<T> extends WriteProxy  {
	T getTransferObject() throws SensorException;
}
