/*
 * Supplies each registered encoder with the PLC read and write services and with constants built
 * from the read service, following the PLC connection state. It stores the latest state so
 * encoders added later are handled at once. Clearing the services on disconnect or removal makes
 * the encoders' commands NOT_ENABLED.
 */
package de.melvelor.register.machine.component.absoluteencoder;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.connectivity.api.state.PlcNotConnected;
import de.melvelor.loosecoupling.property.Listenable;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Does some initializing if plc connection state changes.
 */
class ConnectionStateListenerPlc implements Listenable.Listener<PlcConnectionState> {
    private static final Logger log = Logger.getLogger(ConnectionStateListenerPlc.class);
    
    private final Collection<AbsoluteEncoderImpl> absoluteEncoders = new ArrayList<AbsoluteEncoderImpl>();
    /**
     * Null until the first changed call; addAbsoluteEncoder relies on that check.
     */
    private PlcConnectionState currentConnectionState;

    void addAbsoluteEncoder(AbsoluteEncoderImpl absoluteEncoder) {
        if (currentConnectionState != null) {
            handleConnectionState(currentConnectionState, absoluteEncoder);
        }
        absoluteEncoders.add(absoluteEncoder);
    }
    
    /**
     * The services are cleared even for an encoder that was never added; its constants are left as
     * they are.
     */
    void removeAbsoluteEncoder(AbsoluteEncoderImpl absoluteEncoder) {
        absoluteEncoders.remove(absoluteEncoder);
        absoluteEncoder.setReadService(null);
        absoluteEncoder.setWriteService(null);
    }
    
    public void changed(PlcConnectionState connectionState) {
        currentConnectionState = connectionState;
        for (AbsoluteEncoderImpl absoluteEncoder : absoluteEncoders) {
            handleConnectionState(currentConnectionState, absoluteEncoder);
        }
    }
    
    /**
     * Every state other than PlcNotConnected is cast to PlcConnected.
     */
    private void handleConnectionState(PlcConnectionState connectionState, AbsoluteEncoderImpl absoluteEncoder) {
        if (connectionState instanceof PlcNotConnected) {
            // Constants are not cleared, but the null services alone disable both commands.
            absoluteEncoder.setReadService(null);
            absoluteEncoder.setWriteService(null);
        } else {
            PlcConnected connected = (PlcConnected)connectionState;
            absoluteEncoder.setReadService(connected.getReadService());
            absoluteEncoder.setWriteService(connected.getWriteService());
            try {
                // The services are set before the constants are built, so if building them throws,
                // the encoder keeps its earlier constants and stays enabled if those were
                // non-null.
                absoluteEncoder.setConstants(new AbsoluteEncoderConstants(connected.getReadService()));
            } catch (ConnectivityException e) {
                log.error("Caught exception", e);
            }
        }
    }

}
