/*
 * Owns the PLC write service for the loading state and the single unsigned-integer variable the
 * state is sent through. The base class supplies the connect and disconnect hooks. The service
 * stored by setWriteService decides whether writing is enabled. LoadingStateCommandImpl fills the
 * variable via getLoadingStateTransferObject before calling write.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.loadingstate.impl.commands;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.access.primitivetypes.WriteableUInt;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.driver.externaljobcontrol.api.ExternalJobControlExeception;
import de.melvelor.register.driver.externaljobcontrol.impl.common.CommonProxyWriter;

public class LoadingStateCommandProxyImpl extends CommonProxyWriter {
	
	private final static String EXTERNAL_LOADING_STATE_VAR_NAME = ".JOBSTATE_EXTERNAL_JOB_CONTROL_TO_CLIENT";
	private WriteableUInt loadingStateTransferObject;
	private WriteService writeService;

	public LoadingStateCommandProxyImpl(
			Listenable<PlcConnectionState> plcConnectionStateListenable,
			Listenable<Boolean> ejcEnabledListenable) {
		super(plcConnectionStateListenable,
			  ejcEnabledListenable);
	}

	WriteableUInt getLoadingStateTransferObject() {
		return loadingStateTransferObject;
	}

	public void connect() {
		super.connectCommonWriter();
	}
	
	public void disconnect() {
		super.disconnectCommonWriter();
	}
	
	boolean isEnabled() {
		return writeService != null;
	}
	
	/**
	 * Each non-null service gets a fresh transfer variable for the fixed PLC variable name; a null
	 * service clears both fields, which makes isEnabled false and makes write throw.
	 */
	@Override
	protected void setWriteService(WriteService newWriteService) {
		this.writeService = newWriteService;
		if(writeService != null) {
			loadingStateTransferObject 	=
					writeService.newWriteVariable(
						WriteableUInt.class,
						EXTERNAL_LOADING_STATE_VAR_NAME);
		} else {
			loadingStateTransferObject = null;
		}
	}
	

	/**
	 * Sends the current value of the transfer variable with an acknowledged write, converting
	 * connectivity failures into ExternalJobControlExeception.
	 */
	void write() throws ExternalJobControlExeception {
		if (writeService == null) {
			throw new ExternalJobControlExeception("Command is not enabled.");
		} else {
			try {
				writeService.doAcknowledgedWrite(loadingStateTransferObject);
			} catch (ConnectivityException connectivityException) {
				throw new ExternalJobControlExeception(connectivityException);
			}
		}
	}


}
