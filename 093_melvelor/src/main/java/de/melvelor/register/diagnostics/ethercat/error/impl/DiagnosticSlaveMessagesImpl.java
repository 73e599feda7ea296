/*
 * Immutable snapshot of one slave's address and its three error flags. It is built by the slave
 * change handler from the controller's transfer object and published to listeners. All fields are
 * final and set only in the constructor.
 */
package de.melvelor.register.diagnostics.ethercat.error.impl;

import de.melvelor.register.diagnostics.ethercat.error.api.DiagnosticSlaveMessages;

/**
 * Implementierung des Interfaces
 */
public class DiagnosticSlaveMessagesImpl implements DiagnosticSlaveMessages {

	private final int slaveAdress;

	private final boolean notInOperational;
	private final boolean invalidTerminal;
	private final boolean linkFailure;

	/**
	 * Package-private, so only code in this package can create snapshots.
	 */
	DiagnosticSlaveMessagesImpl(int slaveAdress, boolean notInOperational,
			boolean invalidTerminal, boolean linkFailure) {
		this.slaveAdress = slaveAdress;
		this.notInOperational = notInOperational;
		this.invalidTerminal = invalidTerminal;
		this.linkFailure = linkFailure;
	}

	@Override
	public int getSlaveAddress() {
		return slaveAdress;
	}

	@Override
	public boolean getNotInOperational() {
		return notInOperational;
	}

	@Override
	public boolean getInvalidTerminal() {
		return invalidTerminal;
	}

	@Override
	public boolean getLinkFailure() {
		return linkFailure;
	}
}
