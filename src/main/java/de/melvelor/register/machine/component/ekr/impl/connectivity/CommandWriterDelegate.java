/*
 * Turns each EKR command request into one unacknowledged write of the command variable, in which
 * exactly one of the seven flags is true. EKRConnectivity calls connect and disconnect as the PLC
 * connection changes, supplying the write service and the transfer object. Before connect and
 * after disconnect, every command returns silently without writing.
 */
package de.melvelor.register.machine.component.ekr.impl.connectivity;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.WriteService;

public class CommandWriterDelegate {

	private final int ekrIndex;
	/**
	 * The transfer object is shared and reused, so its flags keep their last values between
	 * writes; this is why each command resets them first.
	 */
	private CommandsTransferObject commandsTransferObject;
	private WriteService writeService;

	public CommandWriterDelegate(int ekrIndex) {
		this.ekrIndex = ekrIndex;
	}

	void connect(WriteService newWriteService, CommandsTransferObject newCommandsTransferObject) {
		this.writeService = newWriteService;
		this.commandsTransferObject = newCommandsTransferObject;
	}

	/**
	 * Resets all seven flags so the next write carries only the newly set one. For example,
	 * setEdgeTwo after setAutomaticMode sends automatic false and edge2 true.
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

	void setAutomaticMode() throws ConnectivityException {
		// A null service means not connected, so the command is dropped without an exception.
		if (writeService == null) {
			return;
		}
		clearCommandsObject();
		commandsTransferObject.setAutomaticMode(true);
		writeService.doUnacknowledgedWrite(commandsTransferObject);
	}

	void setManualMode() throws ConnectivityException {
		if (writeService == null) {
			return;
		}
		clearCommandsObject();
		commandsTransferObject.setManualMode(true);
		writeService.doUnacknowledgedWrite(commandsTransferObject);
	}

	void setServoCenterMode() throws ConnectivityException {
		if (writeService == null) {
			return;
		}
		clearCommandsObject();
		commandsTransferObject.setScMode(true);
		writeService.doUnacknowledgedWrite(commandsTransferObject);
	}

	void setEdgeOne() throws ConnectivityException {
		if (writeService == null) {
			return;
		}
		clearCommandsObject();
		commandsTransferObject.setEdge1(true);
		writeService.doUnacknowledgedWrite(commandsTransferObject);
	}

	void setEdgeTwo() throws ConnectivityException {
		if (writeService == null) {
			return;
		}
		clearCommandsObject();
		commandsTransferObject.setEdge2(true);
		writeService.doUnacknowledgedWrite(commandsTransferObject);
	}

	void setEdgeThree() throws ConnectivityException {
		if (writeService == null) {
			return;
		}
		clearCommandsObject();
		commandsTransferObject.setEdge3(true);
		writeService.doUnacknowledgedWrite(commandsTransferObject);
	}

	void setMidway() throws ConnectivityException {
		if (writeService == null) {
			return;
		}
		clearCommandsObject();
		commandsTransferObject.setMiddle12(true);
		writeService.doUnacknowledgedWrite(commandsTransferObject);
	}

	/**
	 * Both references are cleared so that later commands stop at the null check instead of writing
	 * through a stale connection.
	 */
	void disconnect() {
		writeService = null;
		commandsTransferObject = null;
	}

	@Override
	public String toString() {
		return CommandWriterDelegate.class.getSimpleName() + "[" + ekrIndex + "]";
	}
}
