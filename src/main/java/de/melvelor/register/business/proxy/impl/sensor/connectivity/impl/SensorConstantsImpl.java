/*
 * Caches four numeric PLC constants: the sensor maximum and three incremental encoder data
 * acquisition mode codes. readConstants fills the cache from a ReadService, and
 * invalidateConstants resets every entry to null. Each getter passes the cached value to the
 * NullChecker and then returns it as an int. The getters therefore yield a value only if
 * readConstants has run since the last invalidation.
 */
package de.melvelor.register.business.proxy.impl.sensor.connectivity.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableUInt;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.SensorConstants;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

 class SensorConstantsImpl implements SensorConstants {
	private final NullChecker nc = new NullChecker();
	private Integer sensorMax;
	private Integer incEncoderDataAcquisitionModeIdle;
	private Integer incEncoderDataAcquisitionModeOperational;
	private Integer incEncoderDataAcquisitionModeSimulated;

	/**
	 * The four reads run in sequence. If one fails with ConnectivityException, the fields read
	 * before it keep their new values and the rest keep their old ones, e.g. null after an
	 * invalidation.
	 */
	void readConstants(final ReadService readService) throws SensorException {
		try {
			sensorMax = readService.doRead(ReadableUInt.class, ".SENSOR_MAX").getValue();
			incEncoderDataAcquisitionModeIdle = readService.doRead(ReadableUInt.class, ".INC_ENCODER_DATA_ACQUISITION_MODE_IDLE").getValue();
			incEncoderDataAcquisitionModeOperational = readService.doRead(ReadableUInt.class, ".INC_ENCODER_DATA_ACQUISITION_MODE_OP").getValue();
			incEncoderDataAcquisitionModeSimulated = readService.doRead(ReadableUInt.class, ".INC_ENCODER_DATA_ACQUISITION_MODE_SIM").getValue();
		} catch (final ConnectivityException e) {
			throw new SensorException(e);
		}
	}

	void invalidateConstants() {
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
	
	private int getAsIntIfNotNull(final Integer value) throws SensorException {
		nc.checkForNull(value);
		
		// Returning unboxes the Integer into the int that every getter declares.
		return value;
	}
}
