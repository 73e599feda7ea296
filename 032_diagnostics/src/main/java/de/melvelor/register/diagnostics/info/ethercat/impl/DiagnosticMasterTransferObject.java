/*
 * Exposes the master state and slave states as raw byte codes.
 */
package de.melvelor.register.diagnostics.info.ethercat.impl;

public interface DiagnosticMasterTransferObject {
	byte getDeviceState();

	byte getSlavesStates();
}
