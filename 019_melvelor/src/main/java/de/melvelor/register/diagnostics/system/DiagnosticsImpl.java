/*
 * Hands out the UPS and IPC status listenables and follows the PLC connection state. On each
 * connection change it either marks both statuses invalid or, when connected, registers both at
 * the connection's read service, so readings flow from the PLC to their listeners. It must be
 * added as a connection-state listener before any of this happens.
 */
package de.melvelor.register.diagnostics.system;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.diagnostics.system.ipc.IPCStatus;
import de.melvelor.register.diagnostics.system.ipc.impl.SMBStatus;
import de.melvelor.register.diagnostics.system.ups.USVStatus;
import de.melvelor.register.diagnostics.system.ups.impl.UPSStatus;

import org.apache.log4j.Logger;

class DiagnosticsImpl implements Diagnostics, Listenable.Listener<PlcConnectionState> {
	private static final Logger log = Logger.getLogger(DiagnosticsImpl.class);	
	
	/**
	 * Both holders are created once and never replaced here, so every connection change updates
	 * the same two status objects.
	 */
	private UPSStatus upsStatus = new UPSStatus();
	private SMBStatus smbStatus = new SMBStatus();
	
	public DiagnosticsImpl() {
	}

	/* (non-Javadoc)
	 * @see de.melvelor.register.diagnostics.system.Diagnostics#getUSVStatusListenable()
	 */
	@Override
	public Listenable<USVStatus> getUSVStatusListenable() {
		return upsStatus.getUSVStatusListenable();
	}

	/* (non-Javadoc)
	 * @see de.melvelor.register.diagnostics.system.Diagnostics#getIPCStatusListenable()
	 */
	@Override
	public Listenable<IPCStatus> getIPCStatusListenable() {
		return smbStatus.getIPCStatusListenable();
	}

	@Override
	public void changed(PlcConnectionState connectionState) {
		// Any state other than PlcConnected, null included, clears both statuses so that listeners
		// stop seeing stale readings.
		if(!(connectionState instanceof PlcConnected)) {
			upsStatus.setIsInvalid();
			smbStatus.setIsInvalid();
			return;
		}
		
		ReadService readService = ((PlcConnected)connectionState).getReadService();		
		try {
			// Registration runs on every connected event. If the UPS registration throws, the IPC
			// registration is skipped and the exception is only logged.
			upsStatus.registerAt(readService);
			smbStatus.registerAt(readService);
		} catch (ConnectivityException e) {
			log.error("Caught exception", e);
		}
	}
}
