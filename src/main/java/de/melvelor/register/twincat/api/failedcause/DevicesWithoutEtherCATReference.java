package de.melvelor.register.twincat.api.failedcause;

import java.util.Collection;

/**
 * Failed: there are devices that are not connected to an EtherCAT device.
 * 
 * 
 */
public interface DevicesWithoutEtherCATReference extends FailedActionCause {
	/**
	 * Returns the names of the devices that have no link to an EtherCAT device.
	 * 
	 * @return Collection of device names.
	 */
	Collection<String> getNamesOfDevicesWithoutEtherCATReference();
}
