/*
 * Turns PLC connection-state changes into calls on the connectivity facade. Any state other than
 * PlcConnected invalidates the connection. A PlcConnected state hands its read and write services
 * to newPlcConnection, and a SensorException raised there is logged instead of propagating to the
 * publisher of the state.
 */
package de.melvelor.register.machine.component.sensor.impl.connectivity.impl;

import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

import org.apache.log4j.Logger;

class PlcConnectionStateListener implements Listenable.Listener<PlcConnectionState> {
	private static final Logger log = Logger.getLogger(PlcConnectionStateListener.class);

	private final ConnectivityFacadeImpl connectivityFacade;

	PlcConnectionStateListener(ConnectivityFacadeImpl connectivityFacade) {
		this.connectivityFacade = connectivityFacade;
	}

	@Override
	public void changed(PlcConnectionState plcConnectionState) {
		// A null state also takes this branch, because instanceof is false for null.
		if (!(plcConnectionState instanceof PlcConnected)) {
			connectivityFacade.invalidatePlcConnection();
		} else {
			try {
				connectivityFacade.newPlcConnection(((PlcConnected) plcConnectionState).getReadService(),
						((PlcConnected) plcConnectionState).getWriteService());
			} catch (SensorException e) {
				// The exception is only logged; nothing retries the connection setup here.
				log.error("Caught exception", e);
			}
		}
	}
}
