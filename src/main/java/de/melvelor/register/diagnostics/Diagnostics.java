/*
 * Read side of the diagnostics service: a snapshot of application status plus listenable UPS and
 * IPC status values, current and maximum, that callers can subscribe to.
 */
package de.melvelor.register.diagnostics;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.diagnostics.info.application.api.ApplicationStatus;
import de.melvelor.register.diagnostics.info.system.ipc.api.IPCStatus;
import de.melvelor.register.diagnostics.info.system.ups.api.USVStatus;

public interface Diagnostics {

	ApplicationStatus getApplicationStatus();

	Listenable<USVStatus> getUSVStatusListenable();

	Listenable<IPCStatus> getIPCStatusListenable();
	
	Listenable<IPCStatus> getIPCMaxStatusListenable();

}
