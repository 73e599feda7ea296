/*
 * Forwards each EtherCAT connection state change to the facade, which picks a new box for every
 * sensor proxy; the call waits while another synchronized facade method is running.
 */
package de.melvelor.register.business.proxy.impl.sensor.connectivity.impl;

import de.melvelor.connectivity.api.ethercat.ConnectionState;
import de.melvelor.loosecoupling.property.Listenable;

class EtherCATConnectionStateListener implements Listenable.Listener<ConnectionState> {
	private final ConnectivityFacadeImpl connectivityFacade;

	EtherCATConnectionStateListener(ConnectivityFacadeImpl connectivityFacade) {
		this.connectivityFacade = connectivityFacade;
	}

	@Override
	public void changed(ConnectionState connectionState) {
		connectivityFacade.setEtherCATConnectionState(connectionState);
	}
}
