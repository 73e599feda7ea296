/*
 * Turns PLC connection state changes into facade calls. Any state other than PlcConnected
 * invalidates the facade's PLC connection, while PlcConnected passes its read and write services
 * to newPlcConnection.
 */
package de.melvelor.register.business.proxy.impl.sensor.connectivity.impl;

import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;

import org.apache.log4j.Logger;

/**
 * A Listener for the PlcConnectionstate of the ConnectivityService.
 *
 */
class PlcConnectionStateListener implements Listenable.Listener<PlcConnectionState> {
	private static final Logger log = Logger.getLogger(PlcConnectionStateListener.class);
	private final ConnectivityFacadeImpl connectivityFacade;
	
	PlcConnectionStateListener(ConnectivityFacadeImpl connectivityFacade) {
		this.connectivityFacade = connectivityFacade;
	}
	
	@Override
	public void changed(PlcConnectionState plcConnectionState) {
		if (!(plcConnectionState instanceof PlcConnected)) {	//if not connected to the PLC
			connectivityFacade.invalidatePlcConnection();
		} else {																//if connected to the PLC
			try {
				// A SensorException from the facade is logged and not rethrown. In that case the
				// facade may hold the new services while some or all of its proxies are still on
				// the old ones.
				connectivityFacade.newPlcConnection(((PlcConnected)plcConnectionState).getReadService(), ((PlcConnected)plcConnectionState).getWriteService());
			} catch (SensorException e) {
				log.error("Caught exception", e);
			}
		}
	}
}
