/*
 * Caches four PLC constants: the sensor maximum and the idle, operational and simulated
 * incremental-encoder data acquisition mode codes. readConstants fetches all four from a
 * ReadService, and invalidateConstants clears them. Each getter throws SensorException "No
 * connection to PLC" while its value is null. The getters therefore only succeed between a
 * successful readConstants and the next invalidation.
 */
package de.melvelor.register.machine.component.sensor.impl.connectivity.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableUInt;
import de.melvelor.register.machine.component.sensor.impl.connectivity.SensorConstants;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

class SensorConstantsImpl implements SensorConstants {
	/**
	 * Supplies the null check behind every getter.
	 */
	private final NullChecker nc = new NullChecker();

	private Integer sensorMax;
	private Integer incEncoderDataAcquisitionModeIdle;
	private Integer incEncoderDataAcquisitionModeOperational;
	private Integer incEncoderDataAcquisitionModeSimulated;

	void readConstants(ReadService readService) throws SensorException {
		// The reads run in order. If one throws, fields read before it hold new values and later
		// fields keep their previous ones.
		try {
			// These are scalar variables, so an empty index array is passed.
			sensorMax = readService.doRead(ReadableUInt.class, ".SENSOR_MAX", new int[0]).getValue();
			incEncoderDataAcquisitionModeIdle = readService.doRead(ReadableUInt.class,
					".INC_ENCODER_DATA_ACQUISITION_MODE_IDLE", new int[0]).getValue();
			incEncoderDataAcquisitionModeOperational = readService.doRead(ReadableUInt.class,
					".INC_ENCODER_DATA_ACQUISITION_MODE_OP", new int[0]).getValue();
			incEncoderDataAcquisitionModeSimulated = readService.doRead(ReadableUInt.class,
					".INC_ENCODER_DATA_ACQUISITION_MODE_SIM", new int[0]).getValue();
		} catch (ConnectivityException e) {
			throw new SensorException(e);
		}
	}

	void invalidateConstants() {
		// All four are cleared, so every getter fails until readConstants runs again.
		sensorMax = null;
		incEncoderDataAcquisitionModeIdle = null;
		incEncoderDataAcquisitionModeOperational = null;
		incEncoderDataAcquisitionModeSimulated = null;
	}

	@Override
	public int getSensorMax() throws SensorException {
		return getAsIntIfNotNull(sensorMax);
	}

	@Override
	public int getIncEncoderDataAcquisitionModeIdle() throws SensorException {
		return getAsIntIfNotNull(incEncoderDataAcquisitionModeIdle);
	}

	@Override
	public int getIncEncoderDataAcquisitionModeOperational() throws SensorException {
		return getAsIntIfNotNull(incEncoderDataAcquisitionModeOperational);
	}

	@Override
	public int getIncEncoderDataAcquisitionModeSimulated() throws SensorException {
		return getAsIntIfNotNull(incEncoderDataAcquisitionModeSimulated);
	}

	/**
	 * Unboxes only after the null check; for example, null throws SensorException and 5 returns 5.
	 */
	private int getAsIntIfNotNull(Integer i) throws SensorException {
		nc.checkForNull(i);
		return i;
	}
}
