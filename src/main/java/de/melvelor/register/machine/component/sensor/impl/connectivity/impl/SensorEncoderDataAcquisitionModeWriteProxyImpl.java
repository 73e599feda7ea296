/*
 * Writes the incremental-encoder data acquisition mode for one sensor to the PLC. set binds an
 * unsigned-int write variable at the sensor's PLC index and keeps the service. writeMode stores
 * the requested mode in that variable and sends an acknowledged write. unset drops both
 * references, so later writeMode calls fail until set runs again.
 */
package de.melvelor.register.machine.component.sensor.impl.connectivity.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.access.primitivetypes.WriteableUInt;
import de.melvelor.register.machine.component.sensor.impl.connectivity.EncoderDataAcquisitionModeWriteProxy;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

class SensorEncoderDataAcquisitionModeWriteProxyImpl implements EncoderDataAcquisitionModeWriteProxy {
	private static final String INC_ENCODER_DATA_ACQUISITION_MODE = ".INC_ENCODER_DATA_ACQUISITION_MODE";

	private final int sensorPlcIndex;
	private final NullChecker nc = new NullChecker();
	/**
	 * Both references are volatile, so set and unset on one thread are seen by writeMode on
	 * another.
	 */
	private volatile WriteableUInt dataAcquisitionMode;
	private volatile WriteService writeService;

	SensorEncoderDataAcquisitionModeWriteProxyImpl(int sensorPlcIndex) {
		this.sensorPlcIndex = sensorPlcIndex;
	}

	@Override
	public void writeMode(int mode) throws SensorException {
		// If either reference is missing, this throws "No connection to PLC" before any value is
		// touched.
		nc.checkForNull(dataAcquisitionMode, writeService);
		// The mode is placed in the bound variable first, because the acknowledged write sends
		// that variable's current value.
		dataAcquisitionMode.setValue(mode);
		try {
			writeService.doAcknowledgedWrite(dataAcquisitionMode);
		} catch (ConnectivityException e) {
			throw new SensorException(e);
		}
	}

	void set(WriteService writeService) {
		this.writeService = writeService;
		this.dataAcquisitionMode = writeService.newWriteVariable(WriteableUInt.class,
				INC_ENCODER_DATA_ACQUISITION_MODE, new int[] { sensorPlcIndex });
	}

	void unset() {
		this.dataAcquisitionMode = null;
		this.writeService = null;
	}
}
