/*
 * Reacts to PLC connection changes by passing the shared encoder component the write service and
 * two box communication modes read from the controller, or by clearing the write service on
 * disconnect. Each setter call on the encoder recomputes its enabled state.
 */
package de.melvelor.register.machine.component.incrementalencoder;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableUInt;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.connectivity.api.state.PlcNotConnected;
import de.melvelor.loosecoupling.property.Listenable;

import org.apache.log4j.Logger;

class ConnectionStateListener implements Listenable.Listener<PlcConnectionState> {
    
    private static final Logger log = Logger.getLogger(ConnectionStateListener.class);
    
    private final IncrementalEncoderImpl incrementalEncoder;

    ConnectionStateListener(IncrementalEncoderImpl incEncoder) {
        this.incrementalEncoder = incEncoder;
    }

    @Override
    public void changed(PlcConnectionState connectionState) {
        // On disconnect only the write service is cleared; earlier communication constants stay
        // set, and the encoder reports disabled because its write service is null.
        if(connectionState instanceof PlcNotConnected) {
            this.incrementalEncoder.setWriteService(null);
        } else {
            // Every state that is not a not-connected state is cast and treated as connected.
            PlcConnected connected = (PlcConnected)connectionState;
            this.incrementalEncoder.setWriteService(connected.getWriteService());
            try {
                // The write service is already set before these reads, so if either read throws,
                // the encoder keeps its earlier constants and the error is only logged.
                this.incrementalEncoder.setBoxCommunicationConstants(
                        new BoxCommunicationConstants(
                                connected.getReadService().doRead(ReadableUInt.class, ".INC_ENC_BOX_COMMUNICATION_MODE_OP").getValue(),
                                connected.getReadService().doRead(ReadableUInt.class, ".INC_ENC_BOX_COMMUNICATION_MODE_PARAM").getValue()));
                
            } catch (ConnectivityException e) {
                log.error("Caught exception", e);
            }
        }
        
    }

}
