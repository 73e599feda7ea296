/*
 * Implements the configurable system state, in which a configuration counts as open exactly while
 * systemManager is non-null. newConfiguration and openConfigurationFromFile require that no
 * configuration is open. They build a context of COM object repository, system manager, global
 * configurators and configurator provider, and only then ask the system manager to create or load
 * a configuration. The snapshot, save, activate and close calls require an open configuration, and
 * closing drops the context again. The template, reopen and interactive save operations always
 * throw.
 */
package de.melvelor.connectivity.impl.system.states;

import de.melvelor.commons.comwrapper.ComException;
import de.melvelor.commons.comwrapper.ComObject;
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

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

class ConfigurableImpl implements Configurable, AdsClientHolder {

	private final AdsClient adsClient;
	private final SystemConfigurationBuilder systemConfigurationBuilder;
	private final Collection<GlobalConfiguratorFactory<? extends Configurator>> globalConfiguratorFactories;
	private final Collection<UniqueEntityType<?>> uniqueEntityTypes;
	
	/**
	 * Null while no configuration is open, and rebuilt with every new context, so a provider
	 * obtained before closing belongs to the old system manager.
	 */
	private ConfiguratorProvider configuratorProvider;
	/**
	 * Created and initialized for each context in createConfigurationContext, and destroyed when
	 * the configuration is closed.
	 */
	private ComObjectRepository cor;
	private SystemManager systemManager;

	ConfigurableImpl(
			final Collection<UniqueEntityType<?>> uniqueEntityTypes,
			final Collection<GlobalConfiguratorFactory<? extends Configurator>> globalConfiguratorFactories,
			final AdsClient adsClient) {
		this.systemConfigurationBuilder = new SystemConfigurationBuilder(uniqueEntityTypes);
		this.globalConfiguratorFactories = globalConfiguratorFactories;
		this.uniqueEntityTypes = uniqueEntityTypes;
		this.adsClient = adsClient;
	}

	@Override
	public ConfiguratorProvider getConfiguratorProvider() {
		return this.configuratorProvider;
	}
	
	@Override
	public AdsClient getAdsClient() {
		return this.adsClient;
	}	
		
	@Override
	public boolean isConfigurationOpen() {
		return this.systemManager != null;
	}

	@Override
	public SystemConfiguration getConfigurationSnapshot() throws ConnectivityException, InterruptedException {
		// Each call builds a new SystemConfiguration from the current system manager, using the
		// builder that was given the unique entity types in the constructor.
		throwIfNoConfigurationOpen();
		return this.systemConfigurationBuilder.create(this.systemManager);
	}

	@Override
	public void activateConfigurationSnapshot() throws InterruptedException, ConnectivityException {
		throwIfNoConfigurationOpen();
		this.systemManager.activateConfiguration();
	}


	@Override
	public void saveConfigurationSnapshotToFile(final File file) throws InterruptedException, ConnectivityException {
		throwIfNoConfigurationOpen();
		this.systemManager.saveConfiguration(file.getAbsolutePath());
	}

	@Override
	public void newConfiguration() throws InterruptedException, ConnectivityException {
		throwIfConfigurationOpen();
		createConfigurationContext();
		this.systemManager.newConfiguration();
	}

	@Override
	public void openConfigurationFromFile(final File file) throws InterruptedException, ConnectivityException {
		throwIfConfigurationOpen();
		createConfigurationContext();
		this.systemManager.openConfiguration(file.getAbsolutePath());
	}

	@Override
	public void closeConfiguration() throws InterruptedException, ConnectivityException {
		throwIfNoConfigurationOpen();
		destroyConfigurationContext();
	}

	@Override
	public void activateConfiguration() throws InterruptedException, ConnectivityException {
		throwIfNoConfigurationOpen();
		// Unlike activateConfigurationSnapshot, this also starts or restarts TwinCAT after
		// activating.
		this.systemManager.activateConfiguration();
		this.systemManager.startRestartTwinCAT();
	}

	/**
	 * The interactive template, save and reopen handling stands nowhere in this version; the file
	 * based methods do these jobs here.
	 */
	@Override
	public void openConfigurationFromTemplate() throws InterruptedException, ConnectivityException {
		throw new ConnectivityException("Opening a configuration from a template is not supported, open it from a file");
	}

	@Override
	public void reopenConfiguration() throws InterruptedException, ConnectivityException {
		throw new ConnectivityException("Reopening a configuration is not supported, open it from a file");
	}

	@Override
	public void saveConfigurationSnapshot(final boolean closeAfterSaving) throws InterruptedException, ConnectivityException {
		throw new ConnectivityException("Saving a configuration interactively is not supported, save it to a file");
	}

	@Override
	public void setSystemToRunState() throws InterruptedException, ConnectivityException {
		// Starts or restarts TwinCAT through the system manager of the current context.
		this.systemManager.startRestartTwinCAT();
	}

	@Override
	public String toString() {
		return "[ConfigurableImpl(adsClient=" + this.adsClient + ")]";
	}

	/**
	 * The order matters. The repository is initialized before the COM object is created, and the
	 * system manager exists before the global configurator factories run, because each factory is
	 * given it. COM failures are wrapped in ConnectivityException. Example: two global
	 * configurator factories yield a provider holding two global configurators, both created for
	 * this context's system manager.
	 */
	private void createConfigurationContext() throws ConnectivityException, InterruptedException {
		this.cor = new ComObjectRepository();
		final ComObject sysManComObject;
		try {
			this.cor.initialize();
			sysManComObject = this.cor.createComObject("TCatSysManager.TcSysManager");
		} catch (final ComException e) {
			throw new ConnectivityException(e);
		}
		this.systemManager = new SystemManager(sysManComObject);
		
		final Collection<Configurator> globalConfigurators = new ArrayList<Configurator>();
		for (final GlobalConfiguratorFactory<?> factory : this.globalConfiguratorFactories) {
			globalConfigurators.add(factory.create(this.systemManager));
		}
		
		// The unique entity types are copied into a fresh HashSet for each provider.
		this.configuratorProvider = new ConfiguratorProviderImpl(new HashSet<UniqueEntityType<?>>(this.uniqueEntityTypes), globalConfigurators);		
	}
	
	/**
	 * The fields are cleared before the repository is destroyed, so isConfigurationOpen reports
	 * false even if destroy throws.
	 */
	private void destroyConfigurationContext() throws InterruptedException, ConnectivityException {
		this.configuratorProvider = null;
		this.systemManager = null;
		try {
			this.cor.destroy();
		} catch (final ComException e) {
			throw new ConnectivityException(e);
		}
	}


	/**
	 * Guard for the methods that start a configuration, keeping the rule that at most one
	 * configuration is open at a time.
	 */
	private void throwIfConfigurationOpen() throws ConnectivityException {
		if (isConfigurationOpen()) {
			throw new ConnectivityException("Currently a configuration is already open"); // TODO: Here a specific subclass of ConnectivityException may be appropriate
		}
	}

	/**
	 * Guard for the methods that need the system manager, which is null whenever no configuration
	 * is open.
	 */
	private void throwIfNoConfigurationOpen() throws ConnectivityException {
		if (!isConfigurationOpen()) {
			throw new ConnectivityException("Currently no system configuration open"); // TODO: Here a specific subclass of ConnectivityException may be appropriate
		}
	}
}
