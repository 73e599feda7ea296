/*
 * Wires one Scanner and one Configurator into a ControllerProvider and exposes the two as the
 * API's scan and configuration commands. A caller registers the provider's system-state listener
 * on a Listenable, unregisters it from the same one later, and passes configurator properties
 * straight through to the configurator.
 */
package de.melvelor.register.twincat.impl;

import de.melvelor.connectivity.api.system.states.SystemState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.NoParameterCommandWithResult;
import de.melvelor.register.twincat.api.IOConfigurator;
import de.melvelor.register.twincat.api.configure.ConfigurationResult;
import de.melvelor.register.twincat.api.scan.ScanResult;
import de.melvelor.register.twincat.database.EntityInfoRepository;

/**
 * Concrete implementation of API {@link IOConfigurator}.
 */
public class IOConfiguratorImpl implements IOConfigurator {

	/**
	 * The same scanner and configurator instances go to the ControllerProvider and are returned by
	 * the getters. The commands handed out therefore share state with whatever the provider sets
	 * on them.
	 */
	private final Scanner scanner = new Scanner();
	private final Configurator configurator = new Configurator();
	private final ControllerProvider controllerProvider;

	public IOConfiguratorImpl(EntityInfoRepository entityInfoRepository) {
		this.controllerProvider = new ControllerProvider(entityInfoRepository, scanner, configurator);
	}

	@Override
	public NoParameterCommandWithResult<ScanResult> getEtherCATDeviceScanCommand() {
		return scanner;
	}

	@Override
	public NoParameterCommandWithResult<ConfigurationResult> getTwinCATConfigurationCommand() {
		return configurator;
	}

	public void registerToSystemStateListenable(Listenable<SystemState> systemStateListenable) {
		// The listener comes from the provider, so system-state changes reach the provider, not
		// this class directly.
		systemStateListenable.addListener(controllerProvider.getSystemStateListener());
	}

	public void unregisterFromSystemStateListenable(Listenable<SystemState> systemStateListenable) {
		systemStateListenable.removeListener(controllerProvider.getSystemStateListener());
	}

	/**
	 * Only the configuration command uses these properties; the scan command is unaffected.
	 */
	public void setConfiguratorProperties(ConfiguratorProperties configuratorProperties) {
		configurator.setConfiguratorProperties(configuratorProperties);
	}

}
