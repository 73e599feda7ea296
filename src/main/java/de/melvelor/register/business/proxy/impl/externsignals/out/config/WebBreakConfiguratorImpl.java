/*
 * Holds the speed threshold and signal inversion flag and writes them as one PLC variable whenever
 * they or the write service change, provided both are present.
 */
package de.melvelor.register.business.proxy.impl.externsignals.out.config;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.MassWriter;
import de.melvelor.connectivity.api.access.WriteService;

/**
 * Writes web break parameters to PLC.
 */
class WebBreakConfiguratorImpl {

	private final static String EXTERNAL_OUT_PARAMETER_VARNAME = ".EXTERNAL_OUT_PARAMETERS";

	private WriteService writeService;
	/**
	 * Null until the first configure, which also sets the inversion flag, so a non-null threshold
	 * means both values can be unboxed.
	 */
	private Short speedThreshold;
	private Boolean invertWebBreakSignal;

	private final Object monitor = new Object();

	WebBreakConfiguratorImpl() {
	}

	private void actualize() throws ConnectivityException {

		synchronized (monitor) {
			if (speedThreshold == null) {
				return;
			}

			if (writeService == null) {
				return;
			}

			final WebBreakParametersWriteObject webBreakParameters = writeService
					.newWriteVariable(WebBreakParametersWriteObject.class, EXTERNAL_OUT_PARAMETER_VARNAME, new int[0]);
			webBreakParameters.getWebBreakSignal().setSpeedThreshold(speedThreshold);
			webBreakParameters.getWebBreakSignal().setOutputLevelParameter(invertWebBreakSignal);

			final MassWriter massWriter = writeService.newMassWriter();
			massWriter.addToMassWriter(webBreakParameters);
			massWriter.doMassWrite();
		}
	}

	public void configure(short newSpeedThreshold, boolean newInvertWebBreakSignal) throws ConnectivityException {

		synchronized (monitor) {
			this.speedThreshold = newSpeedThreshold;
			this.invertWebBreakSignal = newInvertWebBreakSignal;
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

			// Clearing the service makes actualize return before writing, so nothing is sent on
			// disconnect while stored values wait for the next connect.
			this.writeService = null;
			actualize();
		}
	}

}
