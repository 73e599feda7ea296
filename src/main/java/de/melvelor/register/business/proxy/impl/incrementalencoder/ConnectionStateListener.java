/*
 * Keeps IncrementalEncoderImpl in step with the PLC connection. On disconnect its read and write
 * services are cleared, which disables it. On connect the services are set, and the two
 * communication modes are read from the PLC to build its BoxCommunicationConstants.
 */
package de.melvelor.register.business.proxy.impl.incrementalencoder;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableUInt;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.connectivity.api.state.PlcNotConnected;
import de.melvelor.loosecoupling.property.Listenable;

import org.apache.log4j.Logger;

class ConnectionStateListener implements Listenable.Listener<PlcConnectionState>{
    private static final Logger log = Logger.getLogger(ConnectionStateListener.class);
    
    private final IncrementalEncoderImpl incEncoder;
    
    ConnectionStateListener(IncrementalEncoderImpl incEncoder){
        this.incEncoder = incEncoder;
    }
    
    public void changed(PlcConnectionState connectionState) {
        if(connectionState instanceof PlcNotConnected) {
            incEncoder.setReadService(null);
            incEncoder.setWriteService(null);
        }else{
            // Any state that is not PlcNotConnected is treated as PlcConnected.
            PlcConnected connected = (PlcConnected) connectionState;
            
            incEncoder.setReadService(connected.getReadService());
            incEncoder.setWriteService(connected.getWriteService());
            
            try {
                // Operating mode is read first and parameter mode second, matching the
                // constructor's parameter order.
                incEncoder.setBoxCommunicationConstants(new BoxCommunicationConstants(
                    connected.getReadService().doRead(ReadableUInt.class, ".INC_ENC_BOX_COMMUNICATION_MODE_OP").getValue(),
                    connected.getReadService().doRead(ReadableUInt.class, ".INC_ENC_BOX_COMMUNICATION_MODE_PARAM").getValue()
                    ));
            } catch (ConnectivityException e) {
                // If a read fails, the earlier constants stay in place, or there are none on a
                // first connect, which keeps the encoder disabled.
                log.error("Caught exception", e);
            }
        }
    }
}
