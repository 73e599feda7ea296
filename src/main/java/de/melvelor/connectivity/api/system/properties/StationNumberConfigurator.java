/*
 * Configurator that applies a StationNumber to its fieldbus device; the call may block, be
 * interrupted or fail.
 */
package de.melvelor.connectivity.api.system.properties;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.configurator.Configurator;

/**
 * Sets the station number of a fieldbus device.
 */
public interface StationNumberConfigurator extends Configurator {

	void setStationNumber(StationNumber stationNumber) throws ConnectivityException, InterruptedException;
}
