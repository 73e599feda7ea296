/*
 * Keeps the scanner and the configurator pointed at a controller that matches the current system
 * state. The listener builds a ConfigurableStateController for a Configurable state, clears it for
 * any other state, and passes the same instance to both. Nothing is set until the listener is
 * registered and fires.
 */
package de.melvelor.register.business.twincat.impl;

import de.melvelor.connectivity.api.system.states.Configurable;
import de.melvelor.connectivity.api.system.states.SystemState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.twincat.database.EntityInfoRepository;

class ControllerProvider {
    private final Scanner scanner;
    private final Configurator configurator;
    private final EntityInfoRepository entityInfoRepository;
    private ConfigurableStateController controller;
    /**
     * A new controller is built on every Configurable change. Passing null disables the
     * configurator.
     */
    private final Listenable.Listener<SystemState> systemStateListener = new Listenable.Listener<SystemState>() {
        @Override
        public void changed(SystemState systemState) {
            if (systemState instanceof Configurable) {
                controller = new ConfigurableStateController((Configurable) systemState, entityInfoRepository);
            } else {
                controller = null;
            }
            scanner.setController(controller);
            configurator.setController(controller);
        }
    };

    ControllerProvider(EntityInfoRepository entityInfoRepository, Scanner scanner, Configurator configurator) {
        this.entityInfoRepository = entityInfoRepository;
        this.scanner = scanner;
        this.configurator = configurator;
    }

    Listenable.Listener<SystemState> getSystemStateListener() {
        return systemStateListener;
    }

}
