/*
 * Package-private shape of the IPC/PLC flag data read from the control unit.
 */
package de.melvelor.register.diagnostics.error.impl;

interface DiagnosticIpcPlcMessagesTransferObject {

	boolean getIpcReachedMaxTemperature();

	boolean getPlcCycleTimeExceeded();

	long getPlcCycleTimeExceededCount();

}
