/*
 * Configurator that applies a FieldbusAddress to its box; the call may block, be interrupted or
 * fail with a ConnectivityException.
 */
package de.melvelor.connectivity.api.system.properties;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.configurator.Configurator;

/**
 * Sets the fieldbus address of a box.
 */
public interface FieldbusAddressConfigurator extends Configurator {

	void setFieldbusAddress(FieldbusAddress fieldbusAddress) throws ConnectivityException, InterruptedException;
}
