/*
 * Configurator for a PLC project: one call sets the path of its .tpy file and the other reads that
 * file again; both may block and be interrupted.
 */
package de.melvelor.connectivity.api.system.entities.plc;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.configurator.Configurator;

/**
 * Points a PLC project at its type file (.tpy) and rescans it.
 */
public interface PLCProjectConfigurator extends Configurator {

	void setPathToTpyFile(String path) throws ConnectivityException, InterruptedException;

	void rescanTpyFile() throws ConnectivityException, InterruptedException;
}
