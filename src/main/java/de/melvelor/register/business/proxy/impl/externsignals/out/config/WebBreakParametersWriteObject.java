package de.melvelor.register.business.proxy.impl.externsignals.out.config;

/**
 * Interface to access parameters of web brake signal.
 */
public interface WebBreakParametersWriteObject {

	/**
	 * Fetched once per setter before the parent object is mass written.
	 */
	WebBreakParametersSignalWriteObject getWebBreakSignal();
}
