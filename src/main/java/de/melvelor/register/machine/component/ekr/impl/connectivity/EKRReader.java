/*
 * Tracks one EKR unit's guiding status from a PLC and republishes it as a listenable property. The
 * reader follows the PLC connection state. On each state change it drops any read subscription
 * held on the previous connection, and re-registers on the new connection's read service if the
 * state is connected. Values pushed by the read service flow through a property manager to
 * listeners obtained from getEKR60StatusListenable. Call start to begin following connection
 * state, and shutdown to unsubscribe and stop.
 */
package de.melvelor.register.machine.component.ekr.impl.connectivity;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class EKRReader {

    private static final Logger logger = Logger.getLogger(EKRReader.class);
    static {
        // Forces DEBUG level for this class's logger whatever the external log configuration says.
        logger.setLevel(Level.DEBUG);
    }
    
    private static final String EKR_GUIDING_VAR_NAME = ".EKR60_HMI_GUIDING_STATUS";
    
    private final int ekrIndex;
    
    private final DefaultPropertyManager<EKR60StatusTransferObject> ekr60PropertyManager;
    
    private Listenable<PlcConnectionState> plcConnectionStateListenable;
    
    private PlcConnected plcConnected;
    
    private final ChangedHandler<EKR60StatusTransferObject> ekrChangedHandler = new ChangedHandler<EKR60StatusTransferObject>() {
        
        @Override
        public void changed(EKR60StatusTransferObject ekr60StatusTransferObject) {
            // Runs on the read service's callback and forwards each new status into the property,
            // so listeners of getEKR60StatusListenable receive it.
            ekr60PropertyManager.getChangeable().change(ekr60StatusTransferObject);
        }
    };
    
    private final Listenable.Listener<PlcConnectionState> plcConnectionStateListener = new Listenable.Listener<PlcConnectionState>() {
        
        @Override
        public void changed(PlcConnectionState plcConnectionState) {
            // Unregisters first, while plcConnected still refers to the previous connection.
            // Clearing it afterwards means any non-connected state leaves no subscription behind.
            disconnect();
            plcConnected = null;
            if(plcConnectionState instanceof PlcConnected) {
                plcConnected = (PlcConnected) plcConnectionState;
                connect();
            }
        }
    };

    public EKRReader(final int ekrIndex, final Listenable<PlcConnectionState> plcConnectionStateListenable) {
        this.ekrIndex = ekrIndex;
        this.plcConnectionStateListenable = plcConnectionStateListenable;
        // toString reads ekrIndex, so that field must be assigned before this line. Index 2 names
        // the manager "EKRReader[2]".
        this.ekr60PropertyManager = new DefaultPropertyManager<EKR60StatusTransferObject>(toString());
    }

    private void connect() {
        if(plcConnected == null) {
            return;
        }
        final ReadService readService = plcConnected.getReadService();
        try {            
            // The index passed is ekrIndex + 1, so ekrIndex 0 reads element 1. A failure is only
            // logged, leaving the reader unsubscribed until the next state change.
            readService.register(EKR60StatusTransferObject.class, ekrChangedHandler, EKR_GUIDING_VAR_NAME, new int[]{ekrIndex + 1});
        } catch (ConnectivityException exception) {
            logger.error("", exception);
        }
    }
    
    private void disconnect() {
        if(plcConnected != null) {
            final ReadService readService = plcConnected.getReadService();
            try {
                // Passes the same class, handler, name and index as registration so the matching
                // subscription is removed.
                readService.unregister(EKR60StatusTransferObject.class, ekrChangedHandler, EKR_GUIDING_VAR_NAME, new int[]{ekrIndex + 1});
            } catch (ConnectivityException exception) {
                logger.error("", exception);
            }
        }
    }
    
    public Listenable<EKR60StatusTransferObject> getEKR60StatusListenable() {
        return ekr60PropertyManager.getListenable();
    }
    
    public void start() {
        plcConnectionStateListenable.addListener(plcConnectionStateListener);
    }
    
    public void shutdown() {
        // Unsubscribes before removing the listener, and leaves plcConnected as it is.
        disconnect();
        plcConnectionStateListenable.removeListener(plcConnectionStateListener);
    }

    @Override
    public String toString() {
        return EKRReader.class.getSimpleName() + "[" + ekrIndex + "]";
    }
    
}
