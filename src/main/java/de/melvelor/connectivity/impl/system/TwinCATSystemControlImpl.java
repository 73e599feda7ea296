/*
 * Sits between the polling thread and the listeners: updateState turns a state class into a state
 * object through StateFactory and publishes it via a property manager whose Listenable it hands
 * out. Start and stop only send commands through the shared system server; the resulting state
 * arrives with a later poll.
 */
package de.melvelor.connectivity.impl.system;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.TwinCATSystemControl;
import de.melvelor.connectivity.api.system.configurator.Configurator;
import de.melvelor.connectivity.api.system.states.SystemState;
import de.melvelor.connectivity.api.system.states.Unknown;
import de.melvelor.connectivity.impl.system.configurator.GlobalConfiguratorFactory;
import de.melvelor.connectivity.impl.system.entities.UniqueEntityType;
import de.melvelor.connectivity.impl.system.states.StateFactory;
import de.melvelor.connectivity.twincat.ads.AdsClient;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Publishes the state of the TwinCAT system, as the check thread finds it, and switches the system
 * between run and stop through the system server. Each new state class gets a new state object,
 * built with an ADS client where the state offers one.
 */
public class TwinCATSystemControlImpl implements TwinCATSystemControl {

	private static final Logger log = Logger.getLogger(TwinCATSystemControlImpl.class);

	private final LazySystemServerFactory systemServerFactory;
	private final Collection<UniqueEntityType<?>> uniqueEntityTypes;
	private final Collection<GlobalConfiguratorFactory<? extends Configurator>> globalConfiguratorFactories;
	private final AdsClientController adsClientController = new AdsClientController();
	private final DefaultPropertyManager<SystemState> systemState = new DefaultPropertyManager<SystemState>(
			TwinCATSystemControlImpl.class.getSimpleName());
	/**
	 * The class last published; it is null before the first update, so the first call always
	 * publishes.
	 */
	private Class<? extends SystemState> currentStateClass;

	public TwinCATSystemControlImpl(LazySystemServerFactory systemServerFactory,
			Collection<UniqueEntityType<?>> uniqueEntityTypes,
			Collection<GlobalConfiguratorFactory<? extends Configurator>> globalConfiguratorFactories) {
		this.systemServerFactory = systemServerFactory;
		this.uniqueEntityTypes = uniqueEntityTypes;
		this.globalConfiguratorFactories = globalConfiguratorFactories;
	}

	@Override
	public Listenable<SystemState> getListenable() {
		return systemState.getListenable();
	}

	@Override
	public void setSystemToRunState() throws InterruptedException, ConnectivityException {
		// Does not update the state itself; the change shows once the check thread reads it.
		systemServerFactory.getSystemServer().systemStart();
	}

	@Override
	public void setSystemToStopState() throws InterruptedException, ConnectivityException {
		systemServerFactory.getSystemServer().systemStop();
	}

	/**
	 * Publishes a new state if the state class differs from the current one.
	 */
	synchronized void updateState(Class<? extends SystemState> stateClass) {
		// Cheap exit for the common case where the poll sees the same state again.
		if (stateClass.equals(currentStateClass)) {
			return;
		}
		log.info("TwinCAT system state changes to " + stateClass.getSimpleName());
		// A null client here leads to the Unknown fallback below for the states that need one.
		AdsClient adsClient = adsClientController.getAdsClientForSystemState(stateClass);
		Class<? extends SystemState> publishedClass = stateClass;
		// E.g. Running with no client is published as Unknown, while Stopped is published even
		// without a client.
		if (adsClient == null && !stateClass.equals(Unknown.class) && needsAdsClient(stateClass)) {
			// Without its ADS client the state cannot be used, so it counts as unknown.
			publishedClass = Unknown.class;
		}
		// Checked again because the fallback can turn a new class into the one already published,
		// e.g. Unknown twice.
		if (publishedClass.equals(currentStateClass)) {
			return;
		}
		// updateState is synchronized, so this check-then-publish runs for one poll at a time.
		currentStateClass = publishedClass;
		systemState.getChangeable().change(
				StateFactory.create(publishedClass, adsClient, uniqueEntityTypes, globalConfiguratorFactories));
	}

	/**
	 * Only these two states fall back to Unknown when the ADS client is missing.
	 */
	private static boolean needsAdsClient(Class<? extends SystemState> stateClass) {
		return stateClass.equals(de.melvelor.connectivity.api.system.states.Running.class)
				|| stateClass.equals(de.melvelor.connectivity.api.system.states.Configurable.class);
	}
}
