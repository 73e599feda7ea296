/*
 * Hands out two commands, an EtherCAT scan and a configuration, each yielding a Result.
 */
package de.melvelor.register.business.twincat.api;

public interface IOConfigurator {
	
	ResultCommando<Result> getEtherCATDeviceScanCommand();
	
	ResultCommando<Result> getTwinCATConfigurationCommand();

}
