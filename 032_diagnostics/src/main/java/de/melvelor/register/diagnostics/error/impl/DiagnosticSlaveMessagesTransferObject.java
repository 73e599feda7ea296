/*
 * Package-private shape of one slave's flag data as read from the control unit.
 */
package de.melvelor.register.diagnostics.error.impl;

interface DiagnosticSlaveMessagesTransferObject {

	int getSlaveAddress();

	boolean getNotInOperational();

	boolean getInvalidTerminal();

	boolean getLinkFailure();

}
