/*
 * Immutable value holding one slave's device address and its three fault flags. The slave change
 * handler creates it from received data, and callers see it through the public slave messages
 * interface.
 */
package de.melvelor.register.diagnostics.error.impl;

import de.melvelor.register.diagnostics.error.api.DiagnosticSlaveMessages;

public class DiagnosticSlaveMessagesImpl implements DiagnosticSlaveMessages{

	private final int slaveAdress;
	private final boolean notInOperational;
	private final boolean invalidTerminal;
	private final boolean linkFailure;
	
	/**
	 * Package-private, so instances are created only by code in this package.
	 */
	DiagnosticSlaveMessagesImpl(int slaveAdress, boolean notInOperational, boolean invalidTerminal, boolean linkFailure) {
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
