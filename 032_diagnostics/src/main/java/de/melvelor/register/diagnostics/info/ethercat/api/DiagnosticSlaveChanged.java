/*
 * Pairs a slave address with a NEW, UPDATE or DELETE change state.
 */
package de.melvelor.register.diagnostics.info.ethercat.api;

public interface DiagnosticSlaveChanged {

	enum State {
		NEW, UPDATE, DELETE
	}

	int getSlaveAdress();

	State getState();
}
