package de.melvelor.register.twincat.impl;

import de.melvelor.connectivity.api.system.states.SystemState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.functioncontrol.NoParameterCommandWithResult;
import de.melvelor.register.twincat.api.IOConfigurator;
import de.melvelor.register.twincat.api.configure.ConfigurationResult;
import de.melvelor.register.twincat.api.scan.ScanResult;
import de.melvelor.register.twincat.database.EntityInfoRepository;

/**
 * The same Scanner and Configurator instances are handed to the ControllerProvider and returned by
 * the getters, so callers always get the one object per command that the provider was built with.
 */
public class IOConfiguratorImpl implements IOConfigurator {

	private final Scanner scanner = new Scanner();
	private final Configurator configurator = new Configurator();
	private final ControllerProvider controllerProvider;
	
	public IOConfiguratorImpl(EntityInfoRepository entityInfoRepository) {
		this.controllerProvider= new ControllerProvider(entityInfoRepository, 
				this.scanner, this.configurator);
	}
	
	/**
	 Access to search and scan EtherCAT boxes.
	 */
	@Override
	public NoParameterCommandWithResult<ScanResult> getEtherCATDeviceScanCommand() {
		return this.scanner;
	}

	/**
	 Access to the TwinCAT configuration command.
	 */
	@Override
	public NoParameterCommandWithResult<ConfigurationResult> getTwinCATConfigurationCommand() {
		return this.configurator;
	}

	/**
	 Called from plugin to register to TwinCAT SystemControl state changes.
	 @param systemStateListenable from TwinCAT
	 */
	public void registerToSystemStateListenable(Listenable<SystemState> systemStateListenable) {
		// The listener is whatever getSystemStateListener() returns; unregistering only removes it
		// if that call hands back the same listener that was added here.
		systemStateListenable.addListener(this.controllerProvider.getSystemStateListener());
	}

	/**
	 Called from plugin to unregister to TwinCAT SystemControl state changes.
	 @param systemStateListenable from TwinCAT
	 */
	public void unregisterFromSystemStateListenable(Listenable<SystemState> systemStateListenable) {
		systemStateListenable.removeListener(this.controllerProvider.getSystemStateListener());
	}
	
	/**
	 Set TwinCAT properties like file locations.
	 @param configuratorProperties
	 */
	public void setConfiguratorProperties(ConfiguratorProperties configuratorProperties) {
		// Only the configurator receives these properties; the scanner does not use them.
		this.configurator.setConfiguratorProperties(configuratorProperties);
	}
}
