/*
 * Keeps a ConfigurableStateController in step with system state changes. When the listener
 * receives a Configurable state, it builds a controller wrapping that state and the entity
 * repository; any other state clears it. In both cases the result is pushed to the scanner and the
 * configurator. The listener takes effect only once registered with a SystemState source through
 * getSystemStateListener.
 */
package de.melvelor.register.twincat.impl;

import de.melvelor.connectivity.api.system.states.Configurable;
import de.melvelor.connectivity.api.system.states.SystemState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.twincat.database.EntityInfoRepository;

/**
 * Provides the controller and holds it up to date.
 */
class ControllerProvider {
  private final Scanner scanner;
  private final Configurator configurator;
  private final EntityInfoRepository entityInfoRepository;
  private ConfigurableStateController controller;
  private final Listenable.Listener<SystemState> systemStateListener = new Listenable.Listener<SystemState>() {

    @Override
    public void changed(SystemState aEvent) {
      if (Configurable.class.isInstance(aEvent)) {
        // A new controller is built on every Configurable event, even when one already exists.
        controller = new ConfigurableStateController((Configurable) aEvent, entityInfoRepository);
      } else {
        controller = null;
      }
      scanner.setController(controller);
      configurator.setController(controller);
    }
  };

  ControllerProvider(EntityInfoRepository aEntityInfoRepository, Scanner aScanner, Configurator aConfigurator) {
    entityInfoRepository = aEntityInfoRepository;
    scanner = aScanner;
    configurator = aConfigurator;
  }

  Listenable.Listener<SystemState> getSystemStateListener() {
    return systemStateListener;
  }
}
