/*
 * Builds a Configurable state through StateFactory with one licence type and no configurator
 * factories, then takes it through the open and close cycle, checking the exact
 * ConnectivityException message of each refused call. expectRefused runs a Job and passes only if
 * a ConnectivityException with the given message comes out. A normal return fails the test, and
 * any other exception propagates to JUnit. The factory is also asked for a state interface it has
 * no mapping for, which must fail with IllegalArgumentException.
 */
package de.melvelor.connectivity.impl.system.states;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.configurator.Configurator;
import de.melvelor.connectivity.api.system.states.Configurable;
import de.melvelor.connectivity.api.system.states.SystemState;
import de.melvelor.connectivity.impl.system.configurator.GlobalConfiguratorFactory;
import de.melvelor.connectivity.impl.system.entities.UniqueEntityType;
import de.melvelor.connectivity.impl.system.entities.license.LicenseType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.junit.Test;

/**
 * The rules of the config-mode state: one configuration open at a time, snapshots and closing only
 * while one is open, the interactive template jobs refused; and the states the factory knows.
 */
public class ConfigurableRulesTest {

	/**
	 * An empty SystemState subtype, used only to ask the factory for a state it cannot build.
	 */
	private interface Unsupported extends SystemState {
	}

	private static void expectRefused(String message, Job job) throws Exception {
		try {
			job.run();
			fail("refused: " + message);
		} catch (ConnectivityException e) {
			assertEquals(message, e.getMessage());
		}
	}

	/**
	 * Like Runnable but allowed to throw, so method references to state methods with checked
	 * exceptions fit it.
	 */
	private interface Job {
		void run() throws Exception;
	}

	@Test
	public void oneConfigurationIsOpenAtATime() throws Exception {
		Collection<UniqueEntityType<?>> types = new ArrayList<UniqueEntityType<?>>();
		types.add(new LicenseType());
		Collection<GlobalConfiguratorFactory<? extends Configurator>> none = Collections.emptyList();
		final Configurable configurable = (Configurable) StateFactory.create(Configurable.class, null, types, none);

		expectRefused("Currently no system configuration open", configurable::closeConfiguration);
		expectRefused("Currently no system configuration open", configurable::activateConfiguration);
		// Order matters here: the refusals above hold only before this call, and the ones up to
		// closeConfiguration hold only after it.
		configurable.newConfiguration();
		assertTrue(configurable.isConfigurationOpen());
		expectRefused("Currently a configuration is already open", configurable::newConfiguration);
		expectRefused("Currently a configuration is already open",
				() -> configurable.openConfigurationFromFile(new java.io.File("x.tsm")));
		expectRefused("Opening a configuration from a template is not supported, open it from a file",
				configurable::openConfigurationFromTemplate);
		configurable.closeConfiguration();
		assertFalse(configurable.isConfigurationOpen());
		expectRefused("Currently no system configuration open", configurable::getConfigurationSnapshot);

		try {
			StateFactory.create(Unsupported.class, null, types, none);
			fail("a state the factory does not know is refused");
		} catch (IllegalArgumentException e) {
			// refused
		}
	}
}
