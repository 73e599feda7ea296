package de.melvelor.register.diagnostics.ethercat.error.impl;

/**
 * Interface für die Kommunikation mit der Steuerung
 */
interface DiagnosticIpcPlcMessagesTransferObject {
	/**
	 * Read from the controller variable. The values are copied into an immutable snapshot before
	 * publishing.
	 */
	boolean getIpcReachedMaxTemperature();

	boolean getPlcCycleTimeExceeded();

	long getPlcCycleTimeExceededCount();
}
