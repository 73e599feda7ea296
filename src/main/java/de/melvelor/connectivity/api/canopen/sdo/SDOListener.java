/*
 * Callback for an SDO read in the background: onChange gets the result and connectivityException
 * gets the failure.
 */
package de.melvelor.connectivity.api.canopen.sdo;

import de.melvelor.connectivity.api.access.ConnectivityException;

/**
 * Told the result of an SDO read that runs in the background.
 */
public interface SDOListener<T extends SDOTransferObject> {

	void onChange(T transferObject);

	void connectivityException(ConnectivityException exception);
}
