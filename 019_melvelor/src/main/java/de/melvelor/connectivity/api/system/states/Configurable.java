/*
 * Declares the operations of a system state in which a configuration is worked on: creating one,
 * opening it from a file, taking a snapshot, saving that snapshot to a file, activating it,
 * closing it, and switching the system to run. Every operation except the open check and the
 * provider getter declares InterruptedException and ConnectivityException, so those calls may
 * block and callers must handle both interruption and connectivity failure.
 */
package de.melvelor.connectivity.api.system.states;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.configuration.SystemConfiguration;
import de.melvelor.connectivity.api.system.configurator.ConfiguratorProvider;

import java.io.File;

public interface Configurable extends SystemState {
	
	public boolean isConfigurationOpen();
	
	public ConfiguratorProvider getConfiguratorProvider();
	
	public SystemConfiguration getConfigurationSnapshot() throws ConnectivityException, InterruptedException;
	
	public void newConfiguration() throws InterruptedException, ConnectivityException;
	
	public void openConfigurationFromFile(File configurationFile) throws InterruptedException, ConnectivityException;
	
	public void saveConfigurationSnapshotToFile(File configurationFile) throws InterruptedException, ConnectivityException;
	
	public void activateConfigurationSnapshot() throws InterruptedException, ConnectivityException;
	
	public void closeConfiguration() throws InterruptedException, ConnectivityException;
	
	public void setSystemToRunState() throws InterruptedException, ConnectivityException;

}
