/*
 * Manages one open system configuration at a time, with a non-null manager meaning a configuration
 * is open. The new, template and reopen paths each create a fresh COM object repository and get a
 * SystemManager from the strategy. They then build one global configurator per factory and wrap
 * these with the entity types in a new ConfiguratorProvider. Snapshot, activate and save require
 * an open configuration, and close clears the provider, strategy context, manager and repository
 * in that order.
 */
package de.melvelor.connectivity.impl.system.states;

import de.melvelor.commons.comwrapper.ComException;
import de.melvelor.commons.comwrapper.ComObjectRepository;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.configuration.SystemConfiguration;
import de.melvelor.connectivity.api.system.configurator.Configurator;
import de.melvelor.connectivity.api.system.configurator.ConfiguratorProvider;
import de.melvelor.connectivity.api.system.states.Configurable;
import de.melvelor.connectivity.impl.system.configuration.SystemConfigurationBuilder;
import de.melvelor.connectivity.impl.system.configurator.GlobalConfiguratorFactory;
import de.melvelor.connectivity.impl.system.entities.UniqueEntityType;
import de.melvelor.connectivity.impl.system.twincatwrapper.SystemManager;
import de.melvelor.connectivity.twincat.ads.AdsClient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

/**
 * This class implements system interactions needed for configuration.
 */
class ConfigurableImpl implements Configurable, AdsClientHolder {

	private final AdsClient adsClient;
	private final ConfigurableStrategy configurableStrategy;
	private final SystemConfigurationBuilder systemConfigurationBuilder;
	private final Collection<GlobalConfiguratorFactory<? extends Configurator>> globalConfiguratorFactories;
	private final Collection<UniqueEntityType<?>> uniqueEntityTypes;
	/**
	 * Null until a configuration is opened, set to null again on close, and replaced on every open
	 * or reopen.
	 */
	private ConfiguratorProvider configuratorProvider;
	private final ComObjectRepository.ComThreadStrategy comThreadStrategy;
	/**
	 * Serves as the open/closed flag read by isConfigurationOpen and the two guard methods.
	 */
	private SystemManager manager;
	private final int hcaIterations;
	private final int hcaCallWaitMS;
	private final boolean logEveryError;
	/**
	 * Repository belonging to the currently open configuration, destroyed when that configuration
	 * is closed or reopened.
	 */
	private ComObjectRepository cor;

	ConfigurableImpl(ConfigurableStrategy configurationStrategy, ComObjectRepository.ComThreadStrategy comThreadStrategy,
			Collection<UniqueEntityType<?>> uniqueEntityTypes,
			Collection<GlobalConfiguratorFactory<? extends Configurator>> globalConfiguratorFactories,
			AdsClient adsClient, int hcaIterations, int hcaCallWaitMS, boolean logEveryError) {
		// Built once from the entity types and reused for every snapshot.
		this.systemConfigurationBuilder = new SystemConfigurationBuilder(uniqueEntityTypes);
		this.globalConfiguratorFactories = globalConfiguratorFactories;
		this.uniqueEntityTypes = uniqueEntityTypes;
		this.adsClient = adsClient;
		this.configurableStrategy = configurationStrategy;
		this.comThreadStrategy = comThreadStrategy;
		this.hcaIterations = hcaIterations;
		this.hcaCallWaitMS = hcaCallWaitMS;
		this.logEveryError = logEveryError;
	}

	/**
	 * Performs no open check, so it returns null while no configuration is open.
	 */
	public ConfiguratorProvider getConfiguratorProvider() {
		return this.configuratorProvider;
	}

	@Override
	public AdsClient getAdsClient() {
		return adsClient;
	}

	public boolean isConfigurationOpen() {
		return manager != null;
	}

	public SystemConfiguration getConfigurationSnapshot() throws ConnectivityException, InterruptedException {
		throwIfNoConfigurationOpen();
		// Builds a new SystemConfiguration from the current manager on each call rather than
		// caching one.
		return systemConfigurationBuilder.create(manager);
	}

	public void activateConfiguration() throws InterruptedException, ConnectivityException {
		throwIfNoConfigurationOpen();
		configurableStrategy.activateConfiguration();
	}

	public void saveConfigurationSnapshot(boolean isBackup) throws InterruptedException, ConnectivityException {
		throwIfNoConfigurationOpen();
		configurableStrategy.saveConfigurationSnapshot(isBackup);
	}

	private ComObjectRepository createNewComObjectRepository() throws InterruptedException, ConnectivityException {
		// The iteration count, wait time and logging flag are passed straight into the repository,
		// and an initialize failure is rethrown as a ConnectivityException.
		ComObjectRepository cor = new ComObjectRepository(hcaIterations, hcaCallWaitMS, logEveryError);
		try {
			cor.initialize(comThreadStrategy);
		}
		catch (ComException exception) {
			throw new ConnectivityException(exception);
		}
		return cor;
	}

	public void newConfiguration() throws InterruptedException, ConnectivityException {
		// The check comes first so an already open manager and repository are never overwritten
		// without being destroyed.
		throwIfConfigurationOpen();
		cor = createNewComObjectRepository();
		manager = configurableStrategy.newConfiguration(cor);

		Collection<Configurator> globalConfigurators = new ArrayList<>();
		for (GlobalConfiguratorFactory<?> globalConfiguratorFactory : globalConfiguratorFactories) {
			globalConfigurators.add(globalConfiguratorFactory.create(manager));
		}
		// The entity types are copied into a HashSet, so types equal to each other are passed to
		// the provider only once.
		this.configuratorProvider = new ConfiguratorProviderImpl(new HashSet<>(uniqueEntityTypes), globalConfigurators);
	}

	public void openConfigurationFromTemplate() throws InterruptedException, ConnectivityException {
		throwIfConfigurationOpen();
		cor = createNewComObjectRepository();
		manager = configurableStrategy.createConfigurationContext(cor);

		Collection<Configurator> globalConfigurators = new ArrayList<>();
		for (GlobalConfiguratorFactory<?> globalConfiguratorFactory : globalConfiguratorFactories) {
			globalConfigurators.add(globalConfiguratorFactory.create(manager));
		}
		this.configuratorProvider = new ConfiguratorProviderImpl(new HashSet<>(uniqueEntityTypes), globalConfigurators);
	}

	public void reopenConfiguration() throws InterruptedException, ConnectivityException {
		throwIfNoConfigurationOpen();
		// A backup snapshot is saved (isBackup true) before the old context is torn down, and then
		// the strategy reopens the solution on a fresh repository.
		configurableStrategy.saveConfigurationSnapshot(true);
		destroyConfigurationContext();
		cor = createNewComObjectRepository();
		manager = configurableStrategy.reopenSolution(cor);

		Collection<Configurator> globalConfigurators = new ArrayList<>();
		for (GlobalConfiguratorFactory<?> globalConfiguratorFactory : globalConfiguratorFactories) {
			globalConfigurators.add(globalConfiguratorFactory.create(manager));
		}
		this.configuratorProvider = new ConfiguratorProviderImpl(new HashSet<>(uniqueEntityTypes), globalConfigurators);
	}
	
	public void closeConfiguration() throws InterruptedException, ConnectivityException {
		throwIfNoConfigurationOpen();
		destroyConfigurationContext();
	}
	
	/**
	 * Unlike the other operations this one is not guarded, so it runs whether or not a
	 * configuration is open.
	 */
	public void setSystemToRunState() throws InterruptedException, ConnectivityException {
		configurableStrategy.setSystemToRunState();
	}

	@Override
	public String toString() {
		return "[ConfigurableImpl(adsClient=" + adsClient + ")]";
	}

	/**
	 * Because the manager is cleared before the repository is destroyed, a failing cor.destroy
	 * still leaves isConfigurationOpen false. If configurableStrategy.destroy throws, the manager
	 * is kept and the configuration still counts as open.
	 */
	private void destroyConfigurationContext() throws InterruptedException, ConnectivityException {
		this.configuratorProvider = null;
		configurableStrategy.destroy();
		manager = null;
		try {
			cor.destroy();
		} catch (ComException e) {
			throw new ConnectivityException(e);
		}
	}

	private void throwIfConfigurationOpen() throws ConnectivityException {
		if (isConfigurationOpen()) {
			throw new ConnectivityException("Currently a configuration is already open");
		}
	}

	private void throwIfNoConfigurationOpen() throws ConnectivityException {
		if (!isConfigurationOpen()) {
			throw new ConnectivityException("Currently no system configuration open");
		}
	}
}
