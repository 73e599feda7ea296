/*
 * Configurator that scans the boxes of a device; the scan can fail with ConnectivityException or
 * be interrupted.
 */
package de.melvelor.connectivity.api.system.entities.devices;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.configurator.Configurator;

/**
 * Scans the boxes connected to a device.
 */
public interface BoxScanner extends Configurator {

	void scanBoxes() throws ConnectivityException, InterruptedException;
}
