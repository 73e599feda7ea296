/*
 * A WriteServiceSDO that sends nothing. doWrite discards its argument, and newWriteSDO returns
 * null in place of a transfer object.
 */
package de.melvelor.register.machine.component.sensor.impl.connectivity.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;
import de.melvelor.connectivity.api.canopen.sdo.WriteServiceSDO;

class UnconnectedWriteServiceSDO implements WriteServiceSDO {

    /**
     * This method returns normally and never throws, so a write through this service looks
     * successful to its caller.
     */
    @Override
    public void doWrite(Object javaObject) throws ConnectivityException {
    }

    @Override
    public <T extends SDOTransferObject> T newWriteSDO(Class<T> javaInterface) {
	// Null, so a proxy bound to this service holds a null transfer object.
	return null;
    }

}
