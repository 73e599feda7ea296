/*
 * Supplies a sensor maximum and three incremental encoder data acquisition mode codes as ints.
 * Each lookup may fail with SensorException.
 */
package de.melvelor.register.machine.component.sensor.impl.connectivity;

import de.melvelor.register.machine.processor.api.measurement.SensorException;

public interface SensorConstants {
	int getSensorMax() throws SensorException;

	int getIncEncoderDataAcquisitionModeOperational() throws SensorException;

	int getIncEncoderDataAcquisitionModeIdle() throws SensorException;

	int getIncEncoderDataAcquisitionModeSimulated() throws SensorException;
}
