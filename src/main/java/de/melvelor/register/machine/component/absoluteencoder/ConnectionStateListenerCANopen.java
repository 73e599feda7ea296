/*
 * Keeps the encoders that use CANopen and the last reported CANopen connection state. On every
 * state change, and when an encoder is added after the first state arrives, each encoder gets a
 * new SDO parameter writer built from the CANopen box at its port number, or has its writer
 * cleared when the bus is not connected. Because the writer is one of the encoder's enabling
 * dependencies, these calls switch the encoder's commands between ENABLED and NOT_ENABLED.
 */
package de.melvelor.register.machine.component.absoluteencoder;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.canopen.CANopenConnected;
import de.melvelor.connectivity.api.canopen.CANopenConnectionState;
import de.melvelor.connectivity.api.canopen.CANopenNotConnected;
import de.melvelor.connectivity.api.canopen.sdo.WriteServiceSDO;
import de.melvelor.loosecoupling.property.Listenable;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Initializes absolute encoder when connection state changes.
 */
class ConnectionStateListenerCANopen implements Listenable.Listener<CANopenConnectionState> {
    private static final Logger log = Logger.getLogger(ConnectionStateListenerCANopen.class);
    
    private final Collection<AbsoluteEncoderImpl> canOpenAbsoluteEncoders = new ArrayList<AbsoluteEncoderImpl>();
    /**
     * Null until the first changed call; until then newly added encoders are only stored.
     */
    private CANopenConnectionState canOpenConnectionState;

    /**
     * An encoder added after a state is known gets that state at once instead of waiting for the
     * next change. The list does not reject duplicates.
     */
    void addCANopenAbsoluteEncoder(AbsoluteEncoderImpl absoluteEncoder) {
        if (canOpenConnectionState != null) {
            handleConnectionState(absoluteEncoder);
        }
        canOpenAbsoluteEncoders.add(absoluteEncoder);
    }
    
    void removeCANopenAbsoluteEncoder(AbsoluteEncoderImpl absoluteEncoder) {
        // Only registered encoders have their writer cleared; removal disables their commands.
        if (canOpenAbsoluteEncoders.contains(absoluteEncoder)) {
            canOpenAbsoluteEncoders.remove(absoluteEncoder);
            absoluteEncoder.setSDOParametersWriter(null);
        }
    }
    
    public void changed(CANopenConnectionState newConnectionState) {
        // Stored before the loop so that encoders added later are handled with this state.
        canOpenConnectionState = newConnectionState;
        for (AbsoluteEncoderImpl absoluteEncoder : canOpenAbsoluteEncoders) {
            handleConnectionState(absoluteEncoder);
        }
    }
    
    private void handleConnectionState(AbsoluteEncoderImpl absoluteEncoder) {
        // A state that is neither NotConnected nor Connected leaves every writer as it was.
        if (canOpenConnectionState instanceof CANopenNotConnected) {
            absoluteEncoder.setSDOParametersWriter(null);
        } else if (canOpenConnectionState instanceof CANopenConnected) {
            CANopenConnected canOpenConnected = (CANopenConnected)canOpenConnectionState;
            try {
                // The encoder's configured port number selects the CANopen box.
                WriteServiceSDO writeServiceSDO = canOpenConnected
                        .getCANopenBox(absoluteEncoder.getConfiguration().getPortNumber()).getWriteServiceSDO();
                AbsEncSDOWriteProxyCANopen canOpenSDOWriteProxy = new AbsEncSDOWriteProxyCANopen(writeServiceSDO);
                AbsEncSDOParametersWriterCANopen sdoParametersWriter = new AbsEncSDOParametersWriterCANopen(canOpenSDOWriteProxy);
                absoluteEncoder.setSDOParametersWriter(sdoParametersWriter);
            } catch (ConnectivityException e) {
                // On failure the writer is not replaced, so the encoder keeps whatever writer it
                // had before.
                log.error("Caught exception", e);
            }
        }
    }

}
