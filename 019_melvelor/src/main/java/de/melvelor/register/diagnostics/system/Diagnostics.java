/*
 * Entry point to system diagnostics, giving listenables for changes to the UPS status and the IPC
 * status.
 */
package de.melvelor.register.diagnostics.system;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.diagnostics.system.ipc.IPCStatus;
import de.melvelor.register.diagnostics.system.ups.USVStatus;

public interface Diagnostics {
	
	Listenable<USVStatus> getUSVStatusListenable();

	Listenable<IPCStatus> getIPCStatusListenable();

}
