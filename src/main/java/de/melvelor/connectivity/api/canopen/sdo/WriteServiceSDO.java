/*
 * Writes in two steps: newWriteSDO creates a transfer object proxy to fill, and doWrite then sends
 * it.
 */
package de.melvelor.connectivity.api.canopen.sdo;

import de.melvelor.connectivity.api.access.ConnectivityException;

/**
 * Writes SDOs of a CANopen box from proxies of their transfer object interfaces.
 */
public interface WriteServiceSDO {

	<T extends SDOTransferObject> T newWriteSDO(Class<T> javaInterface);

	void doWrite(Object javaObject) throws ConnectivityException;
}
