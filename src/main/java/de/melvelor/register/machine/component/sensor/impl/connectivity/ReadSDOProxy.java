/*
 * Reads one SDO transfer object type, either handing it to a listener or returning it; both forms
 * fail with SensorException.
 */
package de.melvelor.register.machine.component.sensor.impl.connectivity;

import de.melvelor.connectivity.api.canopen.sdo.SDOListener;
import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

public interface ReadSDOProxy<T extends SDOTransferObject> {

	void read(SDOListener<T> listener) throws SensorException;

	T read() throws SensorException;
}
