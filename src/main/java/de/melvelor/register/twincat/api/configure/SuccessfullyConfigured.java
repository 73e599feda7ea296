package de.melvelor.register.twincat.api.configure;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;

import java.util.Collection;

/**
 * Result of successfully configuring the TwinCAT system.
 * 
 * 
 */
public interface SuccessfullyConfigured extends ConfigurationResult {
	/**
	 * The EtherCAT boxes covered by the successful configuration.
	 */
	Collection<EtherCATBox> getBoxes();
}
