package de.melvelor.register.diagnostics.info.ethercat.impl;

/**
 * Raw Profibus state id and error flag, before enum mapping.
 */
public interface DiagnosticProfiBusTransferObject {
	/** Profibus message state */
	short getDpState();

	/** Profibus error */
	boolean getDpError();
}
