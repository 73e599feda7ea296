/*
 * Turns SMB bus readings from a ReadService into two observable IPCStatus properties, one for
 * current values and one for maximum values. registerAt subscribes a separate handler to each
 * variable. On every change the handler logs the fields at debug level, wraps the transfer object
 * in an IPCStatusImpl and publishes it to the matching property. setIsInvalid publishes null to
 * both properties.
 */
package de.melvelor.register.diagnostics.info.system.ipc.impl;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.diagnostics.info.system.ipc.api.IPCStatus;

import org.apache.log4j.Logger;

/**
 * Ermittelt den Status des System Management Bus (SMB) des IPC.
 * 
 */
public class SMBStatus {
	private static final Logger log = Logger.getLogger(SMBStatus.class);

	private static final String SMB_VAR_NAME = ".SMB_INFO";
	private static final String MAX_SMB_VAR_NAME = ".MAX_SMB_INFO";

	/**
	 * Both properties are named after this class, and the second gets a " MAX" suffix to keep the
	 * two names distinct.
	 */
	private final DefaultPropertyManager<IPCStatus> iPCStatusProperty = new DefaultPropertyManager<IPCStatus>(
			SMBStatus.class.getSimpleName());
	private final DefaultPropertyManager<IPCStatus> maxIPCStatusProperty = new DefaultPropertyManager<IPCStatus>(
			SMBStatus.class.getSimpleName() + " MAX");

	public Listenable<IPCStatus> getIPCStatusListenable() {
		return iPCStatusProperty.getListenable();
	}

	public Listenable<IPCStatus> getMaxIPCStatusListenable() {
		return maxIPCStatusProperty.getListenable();
	}

	/**
	 * If the first register call throws ConnectivityException, the second register call is never
	 * reached.
	 */
	public void registerAt(final ReadService readService)
			throws ConnectivityException {
		readService.register(SMBStatusTransferObject.class,
				smbStatusChangedHandler, SMB_VAR_NAME);
		readService.register(SMBStatusTransferObject.class,
				maxSmbStatusChangedHandler, MAX_SMB_VAR_NAME);
	}

	/**
	 * Listeners of both properties then see null until the next change event publishes a new
	 * IPCStatus.
	 */
	public void setIsInvalid() {
		iPCStatusProperty.getChangeable().change(null);
		maxIPCStatusProperty.getChangeable().change(null);
	}

	/**
	 * The field initializers create the handler instances during construction, so they already
	 * exist when registerAt passes them on.
	 */
	private ChangedHandler<SMBStatusTransferObject> smbStatusChangedHandler = new ChangedHandler<SMBStatusTransferObject>() {
		public void changed(SMBStatusTransferObject transferObject) {
			log.debug("IPC Status changed");
			logSMBStatus(transferObject);
			final IPCStatus ipcStatus = new IPCStatusImpl(transferObject);
			iPCStatusProperty.getChangeable().change(ipcStatus);
		}
	};

	private ChangedHandler<SMBStatusTransferObject> maxSmbStatusChangedHandler = new ChangedHandler<SMBStatusTransferObject>() {
		public void changed(SMBStatusTransferObject transferObject) {
			log.debug("MAX IPC Status changed");
			logSMBStatus(transferObject);
			final IPCStatus ipcStatus = new IPCStatusImpl(transferObject);
			maxIPCStatusProperty.getChangeable().change(ipcStatus);
		}
	};

	/**
	 * Logs all eight fields, including fan2, temp2 and temp3, which IPCStatusImpl does not expose.
	 */
	private static void logSMBStatus(final SMBStatusTransferObject smbStatus) {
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
