/*
 * Read side of the system diagnostics: the common diagnostic model plus listenables for the IPC
 * status, the max IPC status and the USV status, which callers subscribe to for changes.
 */
package de.melvelor.register.presenter.maintenance.system.api;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.diagnostics.info.system.ipc.api.IPCStatus;
import de.melvelor.register.diagnostics.info.system.ups.api.USVStatus;
import de.melvelor.register.presenter.maintenance.common.api.CommonDiagnosticModel;

public interface SystemDiagnosticModel {

	CommonDiagnosticModel getCommonModel();

	Listenable<IPCStatus> getIPCStatusListenable();
	Listenable<IPCStatus> getMaxIPCStatusListenable();
	
	Listenable<USVStatus> getUSVStatus();
}
