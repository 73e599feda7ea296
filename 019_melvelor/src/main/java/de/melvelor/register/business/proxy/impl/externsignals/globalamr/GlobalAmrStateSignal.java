/*
 * Writes the global AMR state as a boolean to the controller's AMR output status variable and
 * reports, from the external output configuration, whether that output is supported.
 * setWriteService must be called before writeGlobalAmrState. Without a configuration, support is
 * reported as false.
 */
package de.melvelor.register.business.proxy.impl.externsignals.globalamr;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.access.primitivetypes.WriteableBool;
import de.melvelor.register.business.proxy.impl.externsignals.ExternalOutputSignalConfiguration;
import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignalsException;

import org.apache.log4j.Logger;

public class GlobalAmrStateSignal {
	private static final Logger logger = Logger.getLogger(GlobalAmrStateSignal.class);

	private static final String OUT_AMR_STATUS_VAR_NAME = ".OUT_AMR_STATUS";
	private ExternalOutputSignalConfiguration configuration;
	private WriteService writeService;

	public void writeGlobalAmrState(boolean amrState) throws ExternalSignalsException {
		// A new write variable is created on each call rather than kept in a field.
		WriteableBool outAmrStatus = writeService.newWriteVariable(WriteableBool.class,
				OUT_AMR_STATUS_VAR_NAME);
		outAmrStatus.setValue(amrState);
		try {
			// Connectivity failures are wrapped in ExternalSignalsException; the debug line is
			// logged only after the write succeeded.
			writeService.doAcknowledgedWrite(outAmrStatus);
			logger.debug("wrote new amr state :"+amrState);
		} catch (ConnectivityException exception) {
			throw new ExternalSignalsException("Couldn't write AmrState.", exception);
		}
	}

	public void setWriteService(WriteService writeService) {
		this.writeService = writeService;
	}

	public boolean supportsGlobalAmrState() {
		return (configuration == null) ? false : configuration.isGlobalAmrExternSupported();
	}

	public void setConfiguration(ExternalOutputSignalConfiguration configuration) {
		this.configuration = configuration;
	}

}
