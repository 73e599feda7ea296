/*
 * A ReadServiceSDO that performs no reads. The synchronous doRead returns null, and the listener
 * variant returns without calling the listener. Neither one throws, even though both declare
 * ConnectivityException, so callers must handle a null result or a listener that is never called.
 */
package de.melvelor.register.machine.component.sensor.impl.connectivity.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.canopen.sdo.ReadServiceSDO;
import de.melvelor.connectivity.api.canopen.sdo.SDOListener;
import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

class UnconnectedReadServiceSDO implements ReadServiceSDO {

    @Override
    public <T extends SDOTransferObject> T doRead(Class<T> javaInterface)
	    throws ConnectivityException {
	// Callers get null here, never a transfer object.
	return null;
    }

    /**
     * The listener is never called, so a caller waiting on it gets no result.
     */
    @Override
    public <T extends SDOTransferObject> void doRead(Class<T> javaInterface,
	    SDOListener<T> listener) throws ConnectivityException {
    }

}
