/*
 * Does for EtherCAT encoders what the CANopen listener does for CANopen ones: it keeps the
 * registered encoders and the last connection state, and gives each encoder an EtherCAT SDO
 * parameter writer for the box at its port number, or clears it. Unlike the CANopen path,
 * HardwareFake.FAKE always clears the writer, so in that mode EtherCAT encoders never have their
 * commands enabled. New encoders receive the current state on add once any state has been
 * reported.
 */
package de.melvelor.register.machine.component.absoluteencoder;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.ethercat.Connected;
import de.melvelor.connectivity.api.ethercat.ConnectionState;
import de.melvelor.connectivity.api.ethercat.EtherCATBox;
import de.melvelor.connectivity.api.ethercat.NotConnected;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.HardwareFake;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Initializes absolute encoder when connection state changes.
 */
class ConnectionStateListenerEtherCAT implements Listenable.Listener<ConnectionState> {
    private static final Logger log = Logger.getLogger(ConnectionStateListenerEtherCAT.class);
    
    private final Collection<AbsoluteEncoderImpl> etherCATAbsoluteEncoders = new ArrayList<AbsoluteEncoderImpl>();
    /**
     * Null until the first changed call, which is what addEtherCATAbsoluteEncoder checks.
     */
    private ConnectionState connectionState;

    /**
     * Handles the known state before storing the encoder; the same encoder can be added twice.
     */
    void addEtherCATAbsoluteEncoder(AbsoluteEncoderImpl absoluteEncoder) {
        if (connectionState != null) {
            handleConnectionState(absoluteEncoder);
        }
        etherCATAbsoluteEncoders.add(absoluteEncoder);
    }
    
    void removeEtherCATAbsoluteEncoder(AbsoluteEncoderImpl absoluteEncoder) {
        // Clears the writer only for registered encoders, which disables their commands.
        if (etherCATAbsoluteEncoders.contains(absoluteEncoder)) {
            etherCATAbsoluteEncoders.remove(absoluteEncoder);
            absoluteEncoder.setSDOParametersWriter(null);
        }
    }
    
    public void changed(ConnectionState newConnectionState) {
        connectionState = newConnectionState;
        for (AbsoluteEncoderImpl absoluteEncoder : etherCATAbsoluteEncoders) {
            handleConnectionState(absoluteEncoder);
        }
    }
    
    private void handleConnectionState(AbsoluteEncoderImpl absoluteEncoder) {
        // Fake mode takes this branch whatever the state is, even when connected.
        if ((connectionState instanceof NotConnected) || HardwareFake.FAKE) {
            absoluteEncoder.setSDOParametersWriter(null);
        } else if (connectionState instanceof Connected) {
            Connected connected = (Connected)connectionState;
            try {
                EtherCATBox etherCATBox = connected.getEtherCATBox(absoluteEncoder.getConfiguration().getPortNumber());
                // The proxy gets both the box's SDO write service and its EtherCAT state handler.
                AbsEncSDOWriteProxyEtherCAT etherCATSDOWriteProxyImpl = new AbsEncSDOWriteProxyEtherCAT(
                        etherCATBox.getWriteServiceSDO(), etherCATBox.getEtherCATStateHandler());
                AbsEncSDOParametersWriterEtherCAT sdoParametersWriter = new AbsEncSDOParametersWriterEtherCAT(etherCATSDOWriteProxyImpl);
                absoluteEncoder.setSDOParametersWriter(sdoParametersWriter);
            } catch (ConnectivityException e) {
                // The writer is not replaced here, so a previously set writer stays in place.
                log.error("Caught exception. Missing some hardware?", e);
            }
        }
    }

}
