/*
 * Maps a requested state interface to its implementation class, passing each one only the
 * arguments it uses.
 */
package de.melvelor.connectivity.impl.system.states;

import de.melvelor.connectivity.api.system.configurator.Configurator;
import de.melvelor.connectivity.api.system.states.Configurable;
import de.melvelor.connectivity.api.system.states.Running;
import de.melvelor.connectivity.api.system.states.Stopped;
import de.melvelor.connectivity.api.system.states.SystemState;
import de.melvelor.connectivity.api.system.states.Unknown;
import de.melvelor.connectivity.impl.system.configurator.GlobalConfiguratorFactory;
import de.melvelor.connectivity.impl.system.entities.UniqueEntityType;
import de.melvelor.connectivity.twincat.ads.AdsClient;

import java.util.Collection;

public class StateFactory {
	
	/**
	 * Matching uses equals on the class, so only the four state interfaces themselves are
	 * accepted. Any other class, including a subtype of one of them, gets an
	 * IllegalArgumentException. Example: Running.class yields a RunningImpl holding the ADS
	 * client, while Stopped.class ignores every other argument.
	 */
	public static <T extends SystemState> SystemState create(
			final Class<T> stateClass,
			final AdsClient adsClient,
			final Collection<UniqueEntityType<?>> uniqueEntityTypes,
			final Collection<GlobalConfiguratorFactory<? extends Configurator>> globalConfiguratorFactories) {
		if (stateClass.equals(Configurable.class)) {
			return new ConfigurableImpl(uniqueEntityTypes, globalConfiguratorFactories, adsClient);
		} else if (stateClass.equals(Running.class)) {
			return new RunningImpl(adsClient);
		} else if (stateClass.equals(Stopped.class)) {
			return new StoppedImpl();
		} else if (stateClass.equals(Unknown.class)) {
			return new UnknownImpl();
		} else {
			throw new IllegalArgumentException("Unknown state class " + stateClass);
		}	
	}
}
