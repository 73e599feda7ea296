/*
 * Passes PLC connection state on to the registered encoders. It remembers the last state, so an
 * encoder added later gets it at once, and on each change it applies the new state to every
 * registered encoder. A disconnected state removes the read and write services. Any other state is
 * treated as connected: its services are handed over and used to read the direction and box
 * communication mode constants.
 */
package de.melvelor.register.business.proxy.impl.absoluteencoder;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableInt;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableUInt;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.connectivity.api.state.PlcNotConnected;
import de.melvelor.loosecoupling.property.Listenable;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Listener that gets notified on plc connection state changes.
 * 
 */
class ConnectionStateListener implements Listenable.Listener<PlcConnectionState> {
  private static final Logger log = Logger.getLogger(ConnectionStateListener.class);
  private final Collection<AbsoluteEncoderImpl> absoluteEncoders = new ArrayList<AbsoluteEncoderImpl>();
  private PlcConnectionState currentConnectionState;

  /**
   * Add an {@link AbsoluteEncoderImpl} to decide what to do with it on
   * connection state change.
   * 
   * @param absoluteEncoder
   *          The {@link AbsoluteEncoderImpl} to add.
   */
  void addAbsoluteEncoder(AbsoluteEncoderImpl absoluteEncoder) {
    // Before the first state arrives nothing is applied; the encoder is only stored until the
    // first changed call.
    if (currentConnectionState != null) {
      handleConnectionState(currentConnectionState, absoluteEncoder);
    }
    absoluteEncoders.add(absoluteEncoder);
  }

  /**
   * Remove a specific {@link AbsoluteEncoderImpl}
   * 
   * @param absoluteEncoder
   *          The {@link AbsoluteEncoderImpl} to remove
   */
  void removeAbsoluteEncoder(AbsoluteEncoderImpl absoluteEncoder) {
    absoluteEncoders.remove(absoluteEncoder);
    // Setting the services to null disables the encoder's commands; its constants stay set.
    absoluteEncoder.setReadService(null);
    absoluteEncoder.setWriteService(null);
  }

  /**
   * Callback for property changes
   */
  public void changed(PlcConnectionState connectionState) {
    this.currentConnectionState = connectionState;
    for (AbsoluteEncoderImpl absoluteEncoder : absoluteEncoders) {
      handleConnectionState(currentConnectionState, absoluteEncoder);
    }
  }

  /**
   * Applies the given connection state to the given encoder
   * 
   * @param connectionState
   * @param absoluteEncoder
   */
  private void handleConnectionState(PlcConnectionState connectionState, AbsoluteEncoderImpl absoluteEncoder) {
    if (connectionState instanceof PlcNotConnected) {
      absoluteEncoder.setReadService(null);
      absoluteEncoder.setWriteService(null);
    } else {
      // Every state other than PlcNotConnected is cast to PlcConnected.
      PlcConnected connected = (PlcConnected) connectionState;
      absoluteEncoder.setReadService(connected.getReadService());
      absoluteEncoder.setWriteService(connected.getWriteService());
      try {
        // The services are set before these reads, so if a read throws, the encoder keeps the new
        // services but none of the constants from this attempt. The box constants are skipped when
        // a direction read fails.
        absoluteEncoder.setConstants(new Constants(
            connected.getReadService().doRead(ReadableInt.class, ".ABS_ENC_DIRECTION_CLOCKWISE", new int[0]).getValue(),
            connected.getReadService().doRead(ReadableInt.class, ".ABS_ENC_DIRECTION_COUNTER_CLOCKWISE", new int[0]).getValue()));
        absoluteEncoder.setBoxCommunicationConstants(new BoxCommunicationConstants(
            connected.getReadService().doRead(ReadableUInt.class, ".ABS_ENC_BOX_COMMUNICATION_MODE_IDLE", new int[0]).getValue(),
            connected.getReadService().doRead(ReadableUInt.class, ".ABS_ENC_BOX_COMMUNICATION_MODE_PARAMETER", new int[0]).getValue(),
            connected.getReadService().doRead(ReadableUInt.class, ".ABS_ENC_BOX_COMMUNICATION_MODE_PRESET", new int[0]).getValue()));
      } catch (ConnectivityException e) {
        log.error("Caught exception", e);
      }
    }
  }
}
