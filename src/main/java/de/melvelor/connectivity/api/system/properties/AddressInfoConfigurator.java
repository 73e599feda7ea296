/*
 * Configurator that applies an AddressInfo to its device; the call may block, be interrupted or
 * fail.
 */
package de.melvelor.connectivity.api.system.properties;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.configurator.Configurator;

/**
 * Sets the hardware address of a device.
 */
public interface AddressInfoConfigurator extends Configurator {

	void setAddress(AddressInfo addressInfo) throws ConnectivityException, InterruptedException;
}
