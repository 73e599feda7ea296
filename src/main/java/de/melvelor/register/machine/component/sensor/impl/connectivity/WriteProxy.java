/*
 * A single write action that reports failure as SensorException.
 */
package de.melvelor.register.machine.component.sensor.impl.connectivity;

import de.melvelor.register.machine.processor.api.measurement.SensorException;

public interface WriteProxy {
	void write() throws SensorException;
}
