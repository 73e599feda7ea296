package de.melvelor.connectivity.api.canopen.sdo;

import de.melvelor.connectivity.api.access.ConnectivityException;

/**
 * Reads SDOs of a CANopen box into proxies of their transfer object interfaces.
 */
public interface ReadServiceSDO {

	<T extends SDOTransferObject> T doRead(Class<T> javaInterface) throws ConnectivityException;

	<T extends SDOTransferObject> void doRead(Class<T> javaInterface, SDOListener<T> listener) throws ConnectivityException;
}
