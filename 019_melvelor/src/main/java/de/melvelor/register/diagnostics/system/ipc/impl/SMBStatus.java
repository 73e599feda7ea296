/*
 * Passes the PLC's SMB data on to IPCStatus listeners. After registerAt, the read service calls
 * changed with each new transfer object for .SMB_INFO. changed logs every field at debug level and
 * publishes a new IPCStatusImpl through the property manager. setIsInvalid publishes null instead,
 * so listeners must treat null as meaning there is no valid reading.
 */
package de.melvelor.register.diagnostics.system.ipc.impl;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.diagnostics.system.ipc.IPCStatus;

import org.apache.log4j.Logger;

public class SMBStatus implements ChangedHandler<SMBStatusTransferObject> {
	private static final Logger log = Logger.getLogger(SMBStatus.class);
	private static final String SMB_VAR_NAME = ".SMB_INFO";

	private final DefaultPropertyManager<IPCStatus> ipcStatusProperty = new DefaultPropertyManager<IPCStatus>(SMBStatus.class.getSimpleName());
	
	public SMBStatus() {
	}
	
	public Listenable<IPCStatus> getIPCStatusListenable() {
		return ipcStatusProperty.getListenable(); 
	}

	/**
	 * Runs again on each reconnect, and any ConnectivityException from the read service passes to
	 * the caller.
	 */
	public void registerAt(final ReadService readService) throws ConnectivityException {
		readService.register(SMBStatusTransferObject.class, this, SMB_VAR_NAME);
	}
	
	public void setIsInvalid() {
		ipcStatusProperty.getChangeable().change(null);
	}
	
	@Override
	public void changed(SMBStatusTransferObject transferObject) {
		logSMBStatus(transferObject);

		IPCStatus ipcStatus = new IPCStatusImpl(transferObject);
		ipcStatusProperty.getChangeable().change(ipcStatus);
	}

	/**
	 * Logs all eight fields, although IPCStatus exposes only tempMb and fan0.
	 */
	private static void logSMBStatus(SMBStatusTransferObject smbStatus) {
		log.debug("IPC Status changed");
		log.debug("tempMb : " + smbStatus.getTempMb());
		log.debug("fan0   : " + smbStatus.getFan0());
		log.debug("fan1   : " + smbStatus.getFan1());
		log.debug("fan2   : " + smbStatus.getFan2());
		log.debug("temp0  : " + smbStatus.getTemp0());
		log.debug("temp1  : " + smbStatus.getTemp1());
		log.debug("temp2  : " + smbStatus.getTemp2());
		log.debug("temp3  : " + smbStatus.getTemp3());
	}
}
