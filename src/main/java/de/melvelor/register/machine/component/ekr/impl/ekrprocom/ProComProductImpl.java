/*
 * Exposes the product's support flag and its repository, and orders the lifecycle of the
 * repository and configurator. On start the repository starts before the configurator; on shutdown
 * that order is reversed. Prefix and suffix are fixed label strings.
 */
package de.melvelor.register.machine.component.ekr.impl.ekrprocom;

import de.melvelor.register.machine.component.ekr.api.ekrprocom.ProComProduct;
import de.melvelor.register.machine.component.ekr.api.ekrprocom.ProComRepository;
import de.melvelor.register.machine.component.ekr.impl.ekrprocom.configurator.ProComRepositoryConfigurator;

public class ProComProductImpl implements ProComProduct {
	private final boolean supported;
	private final ProComRepositoryImpl repository;
	private final ProComRepositoryConfigurator configurator;

	ProComProductImpl(boolean supported, ProComRepositoryImpl repository, ProComRepositoryConfigurator configurator) {
		this.supported = supported;
		this.repository = repository;
		this.configurator = configurator;
	}

	@Override
	public String getBoxEKRProComPrefix() {
		return "Box ";
	}

	@Override
	public String getBoxEKRProComSuffix() {
		return " (EKR Pro 60)";
	}
		
	@Override
	public boolean isSupported() { return supported; }

	@Override
	public ProComRepository getRepository() {
		return repository;
	}

	/**
	 * The repository starts first, so its units exist before the configurator starts.
	 */
	public void start() {
		repository.start();
		configurator.start();
	}
	
	/**
	 * The configurator stops before the repository shuts its units down.
	 */
	public void shutdown() {
		configurator.shutdown();
		repository.shutdown();
	}
}
