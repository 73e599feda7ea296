/*
 * Writes an incremental encoder data acquisition mode for one sensor to the PLC variable
 * .INC_ENCODER_DATA_ACQUISITION_MODE at sensorPlcIndex. set creates the writable unsigned-int
 * variable from the WriteService. writeMode stores the mode in that variable and sends it with an
 * acknowledged write, and unset drops both references.
 */
package de.melvelor.register.business.proxy.impl.sensor.connectivity.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.access.primitivetypes.WriteableUInt;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.EncoderDataAcquisitionModeWriteProxy;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

 class SensorEncoderDataAcquisitionModeWriteProxyImpl implements EncoderDataAcquisitionModeWriteProxy {
	private static final String INC_ENCODER_DATA_ACQUISITION_MODE = ".INC_ENCODER_DATA_ACQUISITION_MODE";
	private final int sensorPlcIndex;
	
	private final NullChecker nc = new NullChecker();
	/**
	 * Volatile, like writeService, so set and unset on one thread are seen by writeMode on
	 * another.
	 */
	private volatile WriteableUInt dataAcquisitionMode;
	private volatile WriteService writeService;

	SensorEncoderDataAcquisitionModeWriteProxyImpl(final int sensorPlcIndex) {
		this.sensorPlcIndex = sensorPlcIndex;
	}

	@Override
	public void writeMode(final int mode) throws SensorException {
		nc.checkForNull(dataAcquisitionMode, writeService);
		
		// The same variable object is reused for every call; its value is overwritten before each
		// write.
		dataAcquisitionMode.setValue(mode);
		
		try {
			writeService.doAcknowledgedWrite(dataAcquisitionMode);
		} catch (final ConnectivityException e) {
			throw new SensorException(e);
		}
	}
	
	void set(final WriteService writeService) {
		this.writeService = writeService;
		this.dataAcquisitionMode = writeService.newWriteVariable(WriteableUInt.class, INC_ENCODER_DATA_ACQUISITION_MODE, sensorPlcIndex);
	}
	
	void unset() {
		this.dataAcquisitionMode = null;
		this.writeService = null;
	}
}
