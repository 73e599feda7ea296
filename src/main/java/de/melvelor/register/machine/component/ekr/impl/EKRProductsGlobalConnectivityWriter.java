/*
 * Publishes which EKR product the machine uses to the PLC variable .EKR_TYPE each time the
 * connection state changes to connected. setParameter must be called before start, which attaches
 * the listener to the connection state; shutdown detaches it again.
 */
package de.melvelor.register.machine.component.ekr.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.primitivetypes.WriteableInt;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.ekr.api.EKRProducts;

import org.apache.log4j.Logger;

class EKRProductsGlobalConnectivityWriter {

    private Listenable<PlcConnectionState> plcConnectionStateListenable;
    private EKRProducts ekrProducts;

    private final Listenable.Listener<de.melvelor.connectivity.api.state.PlcConnectionState> plcConnectionStateListener = new Listenable.Listener<de.melvelor.connectivity.api.state.PlcConnectionState>() {
        @Override
        public void changed(PlcConnectionState plcConnectionState) {
            // Other connection states write nothing.
            if (plcConnectionState instanceof PlcConnected) {
                final PlcConnected plcConnected = (PlcConnected) plcConnectionState;
                // A new write variable is created on every connect, so the type is sent again
                // after each reconnection.
                final WriteableInt writableInt = plcConnected.getWriteService().newWriteVariable(WriteableInt.class, ".EKR_TYPE");
                // NONE => 0 = kein Produkt
                // PROCOM => 1 = Procom
                // CON600 => 2 = Con600
                final short value;
                // ProCom is checked first, so if both products report support the value is 1; with
                // neither supported it is 0.
                if (ekrProducts.getProCom().isSupported()) {
                    value = 1;
                }
                else if (ekrProducts.getCon600().isSupported()) {
                    value = 2;
                }
                else {
                    value = 0;
                }
                writableInt.setValue(value);
                try {
                    // Written without acknowledgement; a ConnectivityException is only logged, so
                    // a failed write is not repeated until the next connected state.
                    plcConnected.getWriteService().doUnacknowledgedWrite(writableInt);
                }
                catch (ConnectivityException exception) {
                    Logger.getLogger(EKRProductsGlobalConnectivityWriter.class).error("", exception);
                }
            }
        }
    };

    void setParameter(Listenable<PlcConnectionState> plcConnectionStateListenable, EKRProducts ekrProducts) {
        this.plcConnectionStateListenable = plcConnectionStateListenable;
        this.ekrProducts = ekrProducts;
    }

    public void start() {
        plcConnectionStateListenable.addListener(plcConnectionStateListener);
    }

    /**
     * Removes the same listener instance that start added.
     */
    public void shutdown() {
        plcConnectionStateListenable.removeListener(plcConnectionStateListener);
    }
}
