/*
 * Reads a single marker value from a ReadService when constructed and keeps it as an immutable
 * short; a failed read throws ConnectivityException out of the constructor.
 */
package de.melvelor.register.machine.events.params.constants;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableInt;

public class EventConstants {
  private final short doNotProcess;

  public EventConstants(final ReadService readService) throws ConnectivityException {
    doNotProcess = readService.doRead(ReadableInt.class, ".EVENT_DO_NOT_PROCESS").getValue();
  }

  public short getDoNotProcess() {
    return doNotProcess;
  }
}
