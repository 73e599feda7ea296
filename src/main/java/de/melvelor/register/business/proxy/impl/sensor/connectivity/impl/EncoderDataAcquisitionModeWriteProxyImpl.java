/*
 * Writes an integer mode to the PLC variable .INC_ENCODER_DATA_ACQUISITION_MODE at this sensor's
 * index, using an acknowledged write. set binds a writable variable from the given WriteService,
 * unset drops both, and writeMode fails while they are unbound.
 */
package de.melvelor.register.business.proxy.impl.sensor.connectivity.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.access.primitivetypes.WriteableUInt;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.EncoderDataAcquisitionModeWriteProxy;

/**
 * Writes the incremental encoder data acquisition mode to the plc
 *
 */
class EncoderDataAcquisitionModeWriteProxyImpl implements EncoderDataAcquisitionModeWriteProxy {
	private static final String INC_ENCODER_DATA_ACQUISITION_MODE = ".INC_ENCODER_DATA_ACQUISITION_MODE";
	
	private final int sensorPlcIndex;

	private final NullChecker nc = new NullChecker();
	private volatile WriteableUInt dataAcquisitionMode;
	private volatile WriteService writeService;

	EncoderDataAcquisitionModeWriteProxyImpl(int sensorPlcIndex) {
		this.sensorPlcIndex = sensorPlcIndex;
	}
	
	@Override
	public void writeMode(int mode) throws SensorException {
		// Between set and unset both fields are non-null. Otherwise a SensorException reporting no
		// PLC connection is thrown before any value is touched.
		nc.checkForNull(dataAcquisitionMode, writeService);
		dataAcquisitionMode.setValue(mode);
		
		try {
			writeService.doAcknowledgedWrite(dataAcquisitionMode);
		} catch (ConnectivityException e) {
			// Connectivity failures are wrapped so that callers only handle SensorException.
			throw new SensorException(e);
		}
	}
	
	void set(WriteService writeService) {
		this.writeService = writeService;
		dataAcquisitionMode = writeService.newWriteVariable(WriteableUInt.class, INC_ENCODER_DATA_ACQUISITION_MODE, new int[] {sensorPlcIndex});
	}
	
	void unset() {
		dataAcquisitionMode = null;
		writeService = null;
	}
}
