/*
 * Publishes the TwinCAT SystemState through a listenable and switches the system to run or stop.
 * Either switch can throw ConnectivityException or be interrupted.
 */
package de.melvelor.connectivity.api.system;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.states.SystemState;
import de.melvelor.loosecoupling.property.Listenable;

/**
 * Follows and switches the state of the TwinCAT system (run, stop, configuration).
 */
public interface TwinCATSystemControl {

	Listenable<SystemState> getListenable();

	void setSystemToRunState() throws InterruptedException, ConnectivityException;

	void setSystemToStopState() throws InterruptedException, ConnectivityException;
}
