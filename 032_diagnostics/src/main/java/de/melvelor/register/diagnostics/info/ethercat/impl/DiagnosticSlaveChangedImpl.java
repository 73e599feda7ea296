/*
 * Immutable pairing of a slave address with its change state; the package-private constructor
 * limits creation to classes in this package.
 */
package de.melvelor.register.diagnostics.info.ethercat.impl;

import de.melvelor.register.diagnostics.info.ethercat.api.DiagnosticSlaveChanged;

public class DiagnosticSlaveChangedImpl implements DiagnosticSlaveChanged {

	private final int slaveAdress;

	private final State state;
	
	DiagnosticSlaveChangedImpl(int slaveAdress, State state) {
		this.slaveAdress = slaveAdress;
		this.state = state;
	}

	@Override
	public int getSlaveAdress() {
		return slaveAdress;
	}

	@Override
	public State getState() {
		return state;
	}

}
