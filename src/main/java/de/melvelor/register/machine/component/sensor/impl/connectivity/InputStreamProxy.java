/*
 * Opens an InputStream on the controller value named by variableName with the given size, or fails
 * with SensorException.
 */
package de.melvelor.register.machine.component.sensor.impl.connectivity;

import de.melvelor.register.machine.processor.api.measurement.SensorException;

import java.io.InputStream;

public interface InputStreamProxy {
	InputStream getInputStream(String variableName, int size) throws SensorException;
}
