/*
 * Sends one command at a time through a write service by reusing a single command object. Each
 * perform method clears all seven flags, sets exactly one of them to true, and passes the object
 * to doUnacknowledgedWrite. A subclass must call performConnect before any command is sent. Before
 * that call, and after performDisconnect, every perform method returns without writing or
 * throwing.
 */
package de.melvelor.register.machine.component.ekr.impl.common.connectivity;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.WriteService;

public abstract class CommonCommandWriterDelegate<STO extends CommonCommandsTransferObject> {

	private final int ekrIndex;

	private STO commandsTransferObject;
	private WriteService writeService;

	protected CommonCommandWriterDelegate(int ekrIndex) {
		this.ekrIndex = ekrIndex;
	}

	/**
	 * Replaces both references. The command object given here is mutated and written again by
	 * every later perform call.
	 */
	protected void performConnect(WriteService newWriteService, STO newCommandsTransferObject) {
		this.writeService = newWriteService;
		this.commandsTransferObject = newCommandsTransferObject;
	}

	/**
	 * Without this reset, a flag set by an earlier command would stay true. For example, setting
	 * manual mode and then automatic mode would send both flags as true.
	 */
	private void clearCommandsObject() {
		commandsTransferObject.setAutomaticMode(false);
		commandsTransferObject.setManualMode(false);
		commandsTransferObject.setScMode(false);
		commandsTransferObject.setEdge1(false);
		commandsTransferObject.setEdge2(false);
		commandsTransferObject.setEdge3(false);
		commandsTransferObject.setMiddle12(false);
	}

	protected void performSetAutomaticMode() throws ConnectivityException {
		// A null service means the delegate is not connected, so the command is dropped silently.
		if (writeService == null) {
			return;
		}
		clearCommandsObject();
		commandsTransferObject.setAutomaticMode(true);
		// Any ConnectivityException from the write service is not caught and reaches the caller.
		writeService.doUnacknowledgedWrite(commandsTransferObject);
	}

	protected void performSetManualMode() throws ConnectivityException {
		if (writeService == null) {
			return;
		}
		clearCommandsObject();
		commandsTransferObject.setManualMode(true);
		writeService.doUnacknowledgedWrite(commandsTransferObject);
	}

	protected void performSetServoCenterMode() throws ConnectivityException {
		if (writeService == null) {
			return;
		}
		clearCommandsObject();
		commandsTransferObject.setScMode(true);
		writeService.doUnacknowledgedWrite(commandsTransferObject);
	}

	protected void performSetEdgeOne() throws ConnectivityException {
		if (writeService == null) {
			return;
		}
		clearCommandsObject();
		commandsTransferObject.setEdge1(true);
		writeService.doUnacknowledgedWrite(commandsTransferObject);
	}

	protected void performSetEdgeTwo() throws ConnectivityException {
		if (writeService == null) {
			return;
		}
		clearCommandsObject();
		commandsTransferObject.setEdge2(true);
		writeService.doUnacknowledgedWrite(commandsTransferObject);
	}

	protected void performSetEdgeThree() throws ConnectivityException {
		if (writeService == null) {
			return;
		}
		clearCommandsObject();
		commandsTransferObject.setEdge3(true);
		writeService.doUnacknowledgedWrite(commandsTransferObject);
	}

	protected void performSetMidway() throws ConnectivityException {
		if (writeService == null) {
			return;
		}
		clearCommandsObject();
		commandsTransferObject.setMiddle12(true);
		writeService.doUnacknowledgedWrite(commandsTransferObject);
	}

	/**
	 * After this, perform calls return early until performConnect is called again.
	 */
	protected void performDisconnect() {
		writeService = null;
		commandsTransferObject = null;
	}

	@Override
	public String toString() {
		// Always uses this base class name, not the subclass name. For example, index 2 gives
		// CommonCommandWriterDelegate[2].
		return CommonCommandWriterDelegate.class.getSimpleName() + "[" + ekrIndex + "]";
	}

}
