package de.melvelor.register.twincat.api;

import de.melvelor.register.machine.processor.api.NoParameterCommandWithResult;
import de.melvelor.register.twincat.api.configure.ConfigurationResult;
import de.melvelor.register.twincat.api.scan.ScanResult;

/**
 * Supplies the commands for scanning EtherCAT devices and for configuring TwinCAT. Callers tell
 * success from failure by the subtype of the returned result.
 */
public interface IOConfigurator {

	/**
	 * Returns a command that scans the EtherCAT devices.
	 */
	NoParameterCommandWithResult<ScanResult> getEtherCATDeviceScanCommand();

	/**
	 * Returns a command that configures the TwinCAT system.
	 */
	NoParameterCommandWithResult<ConfigurationResult> getTwinCATConfigurationCommand();
}
