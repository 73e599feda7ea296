/*
 * Watches one element of a boolean array variable through the read service and forwards each
 * change to a listener that can be set or replaced at any time. Registration happens in the
 * constructor, so a new reader is active immediately, and stutdown unregisters it using the same
 * arguments. The monitor guards the listener field, so a change callback never sees a listener
 * that is halfway replaced. Changes that arrive while no listener is set are dropped.
 */
package de.melvelor.connectivity.impl.write;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;

final class AcknowledgeResponseReader {

  private final ReadService readService;
  private final String acknowledgeResponseVarName;
  private final int acknowledgeEntryNumber;
  private final String stringRepresentation;
  private AcknowledgeResponseListener acknowledgeResponseListener;
  private final Object monitor;

  /**
   * The same handler instance is passed to register and unregister so the read service can match
   * the two calls.
   */
  private final ChangedHandler<ReadableBool> changeHandlerListener = new ChangedHandler<ReadableBool>() {

    @Override
    public void changed(ReadableBool readableBool) {
      synchronized (monitor) {
        if (acknowledgeResponseListener != null) {
          acknowledgeResponseListener.changed(readableBool.getValue());
        }
      }
    }
  };

  AcknowledgeResponseReader(ReadService readService, String acknowledgeResponseVarName, int acknowledgeEntryNumber)
          throws ConnectivityException {
    super();
    this.readService = readService;
    this.acknowledgeResponseVarName = acknowledgeResponseVarName;
    this.acknowledgeEntryNumber = acknowledgeEntryNumber;
    // Computed once so that toString only returns a stored value; entry 3, for example, yields
    // "AcknowledgeResponseReader-3".
    this.stringRepresentation = AcknowledgeResponseReader.class.getSimpleName() + "-" + acknowledgeEntryNumber;
    this.monitor = new Object();
    start();
  }

  void start() throws ConnectivityException {
    // The entry number is the only array index, so entry n watches element n of the response
    // variable.
    readService.register(ReadableBool.class, changeHandlerListener, acknowledgeResponseVarName, new int[] { acknowledgeEntryNumber });
  }

  void stutdown() throws ConnectivityException {
    readService.unregister(ReadableBool.class, changeHandlerListener, acknowledgeResponseVarName, new int[] { acknowledgeEntryNumber });
  }

  void setAcknowledgeResponseListener(AcknowledgeResponseListener acknowledgeResponseListener) {
    synchronized (monitor) {
      this.acknowledgeResponseListener = acknowledgeResponseListener;
    }
  }

  @Override
  public String toString() {
    return this.stringRepresentation;
  }

}
