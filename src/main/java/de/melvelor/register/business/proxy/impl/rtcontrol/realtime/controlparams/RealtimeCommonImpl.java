/*
 * Base class for the realtime parameter setters. It follows the PLC connection state through a
 * listener and sends transfer objects through the current connection's write service. start()
 * registers the listener. Until a connected state has been reported, the service is null and
 * writes fail.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.realtime.controlparams;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.MassWriter;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;

/**
 * Realtime common implementation
 */
abstract class RealtimeCommonImpl {

    private final Listenable<PlcConnectionState> plcConnectionStateListenable;
    private WriteService writeService;
    // Keeps the write service of the current PLC connection, or null while disconnected
    private final Listenable.Listener<PlcConnectionState> plcConnectionStateListener = new Listenable.Listener<PlcConnectionState>() {
        @Override
        public void changed(PlcConnectionState plcConnectionState) {
            // Locks the outer instance, which is the same monitor getWriteService uses, so
            // clearing and reassigning happen as one step for its callers.
            synchronized (RealtimeCommonImpl.this) {
                // Cleared first, so any state other than PlcConnected leaves no write service.
                writeService = null;
                if (plcConnectionState instanceof PlcConnected) {
                    writeService = ((PlcConnected) plcConnectionState).getWriteService();
                }
            }
        }
    };

    protected RealtimeCommonImpl(Listenable<PlcConnectionState> plcConnectionStateListenable) {
        this.plcConnectionStateListenable = plcConnectionStateListenable;
    }

    protected synchronized WriteService getWriteService() {
        return writeService;
    }

    /**
     * Builds a new MassWriter on each call, holding only this one object. A ConnectivityException
     * from the write is wrapped, and a missing service raises RealtimeException without writing
     * anything.
     */
    protected void writeTransferObject(Object transferObject) throws RealtimeException {
        if (writeService != null) {
            MassWriter massWriter = writeService.newMassWriter();
            massWriter.addToMassWriter(transferObject);
            try {
                massWriter.doMassWrite();
            } catch (ConnectivityException exception) {
                throw new RealtimeException(exception);
            }
        } else {
            throw new RealtimeException("Missing write service");
        }
    }

    void start() {
        plcConnectionStateListenable.addListener(plcConnectionStateListener);
    }

    void shutdown() {
        plcConnectionStateListenable.removeListener(plcConnectionStateListener);
    }
}
