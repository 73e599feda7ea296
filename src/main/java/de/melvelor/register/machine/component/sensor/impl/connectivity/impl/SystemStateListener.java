/*
 * A listener that forwards every system state change it receives, unchanged, to setSystemState on
 * the ConnectivityFacadeImpl passed to its constructor.
 */
package de.melvelor.register.machine.component.sensor.impl.connectivity.impl;

import de.melvelor.connectivity.api.system.states.SystemState;
import de.melvelor.loosecoupling.property.Listenable;

/**
 * Hands every system state change straight to the facade, with no filtering.
 */
class SystemStateListener implements Listenable.Listener<SystemState> {

	private final ConnectivityFacadeImpl connectivityFacade;

	SystemStateListener(ConnectivityFacadeImpl connectivityFacade) {
		this.connectivityFacade = connectivityFacade;
	}

	@Override
	public void changed(SystemState state) {
		connectivityFacade.setSystemState(state);
	}
}
