/*
 * Moves a box between PRE-OP and OP; each step throws ConnectivityException when it fails.
 */
package de.melvelor.connectivity.api.ethercat;

import de.melvelor.connectivity.api.access.ConnectivityException;

/**
 * Switches an EtherCAT box between its pre-operational and operational state.
 */
public interface EtherCATStateHandler {

	void goToPreOperationalState() throws ConnectivityException;

	void goToOperationalState() throws ConnectivityException;
}
