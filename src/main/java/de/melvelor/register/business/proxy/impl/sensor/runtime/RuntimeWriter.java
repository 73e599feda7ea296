/*
 * Callback that RuntimeUpdater.write invokes after measure active is reported, to write transfer
 * objects; it may throw SensorException.
 */
package de.melvelor.register.business.proxy.impl.sensor.runtime;

import de.melvelor.register.machine.processor.api.measurement.SensorException;

public interface RuntimeWriter {
	void writeTransferObjects() throws SensorException;
}
