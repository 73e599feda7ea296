/*
 * Forwards each EtherCAT connection state change to the facade, which re-resolves the box of every
 * cached proxy.
 */
package de.melvelor.register.machine.component.sensor.impl.connectivity.impl;

import de.melvelor.connectivity.api.ethercat.ConnectionState;
import de.melvelor.loosecoupling.property.Listenable;

class EtherCATConnectionStateListener implements Listenable.Listener<ConnectionState> {
    private final ConnectivityFacadeImpl connectivityFacade;

    EtherCATConnectionStateListener(ConnectivityFacadeImpl connectivityFacade) {
        this.connectivityFacade = connectivityFacade;
    }

    @Override
    public void changed(ConnectionState connectionState) {
        // A state that is not Connected gives every proxy a placeholder box.
        connectivityFacade.setEtherCATConnectionState(connectionState);
    }
}
