/*
 * Sends one int mode code, the same type the SensorConstants mode getters return.
 */
package de.melvelor.register.machine.component.sensor.impl.connectivity;

import de.melvelor.register.machine.processor.api.measurement.SensorException;

public interface EncoderDataAcquisitionModeWriteProxy {
	void writeMode(int mode) throws SensorException;
}
