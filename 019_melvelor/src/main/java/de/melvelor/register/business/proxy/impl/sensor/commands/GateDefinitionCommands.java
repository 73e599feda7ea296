/*
 * Writes a gate size or a zero-to-first-mark offset to the sensor's mark field and blocks until
 * the sensor reports the gate back. Each setter fills the transfer object with its new value plus
 * the other value as last reported by the sensor, then sendParameter writes it, triggers the
 * parameter update and waits on this object's monitor. The listener returned by
 * getSensorGateInfoListener stores the reported values and wakes the waiter, so it must be
 * registered for a setter to return.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorGateInfo;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.TransferObjectWriteProxy;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.CommandOperational;
import de.melvelor.register.business.proxy.impl.sensor.params.transferobject.MarkfieldTransferObject;

import org.apache.log4j.Logger;

/**
 * Commands for setting the gate size and the offset which need the same sequence of operations
 */
class GateDefinitionCommands {
  private static final Logger log = Logger.getLogger(GateDefinitionCommands.class);
  private static final int GATE_WIDTH_DEFAULT_MM = 20;
  private static final int GATE_ZERO_TO_REF_POS_DEFAULT_MM = 0;
  private final String stringRep;
  private final TransferObjectWriteProxy<MarkfieldTransferObject> markFieldWriteProxy;
  private final CommandOperational command;
  /**
   * Both values are held in micrometres; until the first feedback they stand at the defaults of 0
   * mm offset and 20 mm width, i.e. 0 and 20000.
   */
  private long feedbackZeroToFirstMarkYMicrometer = (long) GATE_ZERO_TO_REF_POS_DEFAULT_MM * 1000;
  private long feedbackGateSizeYMicrometer = (long) GATE_WIDTH_DEFAULT_MM * 1000;
  private boolean isGateInfoFeedback;

  GateDefinitionCommands(TransferObjectWriteProxy<MarkfieldTransferObject> markFieldWriteProxy, CommandOperational command, int sensorIndex) {
    this.markFieldWriteProxy = markFieldWriteProxy;
    this.command = command;
    stringRep = "[GateDefinitionCommands(sensorIndex=" + sensorIndex + ")]";
  }

  private void sendParameter() throws SensorException {
    markFieldWriteProxy.write();
    // The flag is cleared before updateMarkfieldParameter, so only feedback arriving after this
    // point ends the wait below.
    synchronized (this) {
      isGateInfoFeedback = false;
    }
    command.updateMarkfieldParameter();
    // With the system property melvelor.sensor.fake set to "true" (any case), no feedback is
    // awaited.
    if (!Boolean.parseBoolean(System.getProperty("melvelor.sensor.fake"))) {
      synchronized (this) {
        // The loop guards against spurious wakeups; it exits only once the listener has set the
        // flag.
        while (!isGateInfoFeedback) {
          try {
            log.debug(this + ": Waiting for feedback");
            wait();
            log.debug(this + ": Woke up; isGateInfoFeedback=" + isGateInfoFeedback);
          } catch (InterruptedException e) {
            log.error("Caught exception", e);
            // Restores the interrupt status before turning the interruption into a
            // SensorException.
            Thread.currentThread().interrupt();
            throw new SensorException(e);
          }
        }
      }
      log.debug(this + ": Got feedback");
    }
    log.debug(this + ": sendChangeableParameter() done");
  }

  void setZeroToFirstMarkY(double zeroToFirstMarkYMm) throws SensorException {
    log.debug(this + ": setZeroToFirstMarkY sends " + zeroToFirstMarkYMm + " mm");
    synchronized (this) {
      log.debug(this + ": setZeroToFirstMarkY: feedbackGateSizeYMicrometer "+feedbackGateSizeYMicrometer);
      // Reuses the gate size the sensor last reported, so changing the offset leaves the width as
      // it is.
      markFieldWriteProxy.getTransferObject().setGateSizeY(feedbackGateSizeYMicrometer);
    }
    // Millimetres become micrometres through a truncating cast, e.g. 2.5 mm becomes 2500.
    markFieldWriteProxy.getTransferObject().setZeroToRefPosY((long) (zeroToFirstMarkYMm * 1000d));
    sendParameter();
  }

  void setGateSizeY(double gateSizeYMm) throws SensorException {
    log.debug(this + ": setGateSizeY sends " + gateSizeYMm + " mm");
    synchronized (this) {
      log.debug(this + ": setGateSizeY: feedbackZeroToFirstMarkYMicrometer "+feedbackZeroToFirstMarkYMicrometer);
      markFieldWriteProxy.getTransferObject().setZeroToRefPosY(feedbackZeroToFirstMarkYMicrometer);
    }
    markFieldWriteProxy.getTransferObject().setGateSizeY((long) (gateSizeYMm * 1000d));
    sendParameter();
  }

  Listenable.Listener<SensorGateInfo> getSensorGateInfoListener() {
    return sensorGateInfoListener;
  }

  private final Listenable.Listener<SensorGateInfo> sensorGateInfoListener = new Listenable.Listener<SensorGateInfo>() {

    @Override
    public void changed(SensorGateInfo property) {
      synchronized (GateDefinitionCommands.this) {
        log.debug(GateDefinitionCommands.this + ": Sensor feedback: zero to first mark( " + property.getZeroToFirstMarkYMm() + " ) gate size( " + property.getGateSizeYMm());
        // Converts to micrometres the same way the setters do, so the next setter resends the
        // reported value for the field it does not change.
        feedbackZeroToFirstMarkYMicrometer = (long) (property.getZeroToFirstMarkYMm() * 1000);
        feedbackGateSizeYMicrometer = (long) (property.getGateSizeYMm() * 1000);
        isGateInfoFeedback = true;
        GateDefinitionCommands.this.notifyAll();
      }
    }
  };

  @Override
  public String toString() {
    return stringRep;
  }
}
