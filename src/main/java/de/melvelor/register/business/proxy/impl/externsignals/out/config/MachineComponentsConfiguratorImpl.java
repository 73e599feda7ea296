/*
 * Holds the latest per-component web break parameters and the current write service, and writes
 * the parameters to the PLC whenever either changes and both are present. All state changes and
 * writes happen under one monitor, so configure, connect and disconnect never interleave.
 */
package de.melvelor.register.business.proxy.impl.externsignals.out.config;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.MassWriter;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.business.proxy.impl.externsignals.api.out.MachineComponentWebDetectionParameters;

import java.util.Map;

/**
 * Writes machine components parameters to PLC.
 */
class MachineComponentsConfiguratorImpl {

	private final static String EXTERNAL_OUT_SENSOR_SIGNAL_PARAMETERS_VARNAME = ".EXTERNAL_OUT_SENSOR_SIGNAL_PARAMETERS";

	private WriteService writeService;
	/**
	 * Keys are array indices of the PLC variable; the map is stored by reference, so later changes
	 * to the caller's map show up in the next write.
	 */
	private Map<Integer, MachineComponentWebDetectionParameters> machineComponentWebBreakParametersMap;

	private final Object monitor = new Object();

	MachineComponentsConfiguratorImpl() {
	}

	private void actualize() throws ConnectivityException {

		// Callers already hold the monitor; Java monitors are reentrant, so this block does not
		// block.
		synchronized (monitor) {
			if (machineComponentWebBreakParametersMap == null) {
				return;
			}

			if (writeService == null) {
				return;
			}

			final MassWriter massWriter = writeService.newMassWriter();

			// Each entry fills one element of the array variable, so keys 0 and 3 write elements 0
			// and 3 and leave the rest untouched; all go out in one mass write, which runs even
			// for an empty map.
			for (Map.Entry<Integer, MachineComponentWebDetectionParameters> entry : machineComponentWebBreakParametersMap
					.entrySet()) {
				final int index = entry.getKey();
				final MachineComponentWebDetectionParameters parameters = entry.getValue();

				final MachineComponentParametersWriteObject machineComponentParameters = writeService
						.newWriteVariable(MachineComponentParametersWriteObject.class,
								EXTERNAL_OUT_SENSOR_SIGNAL_PARAMETERS_VARNAME, new int[] { index });
				final MachineComponentWebBreakParametersWriteObject webBreakParameters = machineComponentParameters
						.getWebBreakParameters();

				webBreakParameters.setAlarmDampingFormats(parameters.getAlarmDampingForamts());
				webBreakParameters.setDisableWebBreakDetection(parameters.isDisableWebDetection());
				massWriter.addToMassWriter(machineComponentParameters);
			}

			massWriter.doMassWrite();
		}
	}

	public void configure(
			final Map<Integer, MachineComponentWebDetectionParameters> machineComponentWebBreakParametersMap)
					throws ConnectivityException {

		synchronized (monitor) {
			// Stored before writing, so if the write fails the new map is kept and retried on the
			// next connect.
			this.machineComponentWebBreakParametersMap = machineComponentWebBreakParametersMap;
			actualize();
		}
	}

	void connect(final WriteService newWriteService) throws ConnectivityException {

		synchronized (monitor) {

			this.writeService = newWriteService;
			actualize();
		}
	}

	void disconnect() throws ConnectivityException {

		synchronized (monitor) {

			this.writeService = null;
			actualize();
		}
	}

}
