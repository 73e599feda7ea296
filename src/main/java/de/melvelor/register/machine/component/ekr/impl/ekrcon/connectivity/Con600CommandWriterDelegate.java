/*
 * Exposes the command operations inherited from CommonCommandWriterDelegate for one EKR under
 * short names, and each one forwards directly to its perform method. Con600Connectivity attaches
 * the write service and the commands write variable through connect when the PLC connects. It
 * detaches them through disconnect.
 */
package de.melvelor.register.machine.component.ekr.impl.ekrcon.connectivity;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.machine.component.ekr.impl.common.connectivity.CommonCommandWriterDelegate;

public class Con600CommandWriterDelegate extends
		CommonCommandWriterDelegate<Con600CommandsTransferObject> {
	
	public Con600CommandWriterDelegate(int ekrIndex) {
		super(ekrIndex);
	}
	
	/**
	 * Package-private, so only classes in this package can attach a write variable.
	 */
	void connect(WriteService newWriteService, Con600CommandsTransferObject newCommandsTransferObject) {
		super.performConnect(newWriteService, newCommandsTransferObject);
	}

	void setAutomaticMode() throws ConnectivityException {
		super.performSetAutomaticMode();
	}
	
	void setManualMode() throws ConnectivityException {
		super.performSetManualMode();
	}
	
	void setServoCenterMode() throws ConnectivityException {
		super.performSetServoCenterMode();
	}
	
	void setEdgeOne() throws ConnectivityException {
		super.performSetEdgeOne();
	}
	
	void setEdgeTwo() throws ConnectivityException {
		super.performSetEdgeTwo();
	}
	
	void setEdgeThree() throws ConnectivityException {
		super.performSetEdgeThree();
	}
	
	void setMidway() throws ConnectivityException {
		super.performSetMidway();
	}
	
	void disconnect() {
		super.performDisconnect();
	}

}
