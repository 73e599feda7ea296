package de.melvelor.register.twincat.api;

import de.melvelor.register.machine.functioncontrol.NoParameterCommandWithResult;
import de.melvelor.register.twincat.api.configure.ConfigurationResult;
import de.melvelor.register.twincat.api.scan.ScanResult;

/**
 * Interface to provide two commands to scan the EtherCAT devices / to
 * configure the real I/O devices.
 * 
 */
public interface IOConfigurator {

	/**
	 * Get the scan command
	 * 
	 * @return the command
	 */
	NoParameterCommandWithResult<ScanResult> getEtherCATDeviceScanCommand();

	/**
	 * Get the configuration command
	 * 
	 * @return the command
	 */
	NoParameterCommandWithResult<ConfigurationResult> getTwinCATConfigurationCommand();

}
