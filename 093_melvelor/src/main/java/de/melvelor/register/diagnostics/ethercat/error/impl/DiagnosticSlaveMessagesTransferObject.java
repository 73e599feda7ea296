package de.melvelor.register.diagnostics.ethercat.error.impl;

/**
 * Interface für die Kommunikation mit der Steuerung
 */
interface DiagnosticSlaveMessagesTransferObject {
	/**
	 * Values come from the controller's per-slave flag variable.
	 */
	int getSlaveAddress();

	boolean getNotInOperational();

	boolean getInvalidTerminal();

	boolean getLinkFailure();
}
