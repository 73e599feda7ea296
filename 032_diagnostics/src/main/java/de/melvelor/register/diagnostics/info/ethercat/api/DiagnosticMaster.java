package de.melvelor.register.diagnostics.info.ethercat.api;

import de.melvelor.connectivity.api.ethercat.EtherCATStatus;
import de.melvelor.connectivity.api.ethercat.EtherCATStatusDevices;

/**
 * Read-only snapshot of the master state and the states of all slaves.
 */
public interface DiagnosticMaster {
	/**
	 * Get the master state
	 **/
	EtherCATStatus getDeviceState();

	/**
	 * Get the slave state information of all slaves in the EtherCAT network
	 * 
	 */
	EtherCATStatusDevices getSlavesStates();

}
