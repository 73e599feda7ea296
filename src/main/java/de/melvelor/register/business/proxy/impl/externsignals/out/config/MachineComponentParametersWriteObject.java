package de.melvelor.register.business.proxy.impl.externsignals.out.config;

/**
 * Access the masch component web detection parameters object.
 */
public interface MachineComponentParametersWriteObject {

	/**
	 * Setters on the returned part are sent when the parent is mass written.
	 */
	MachineComponentWebBreakParametersWriteObject getWebBreakParameters();
}
