/*
 * Reads the single PLC value that marks an event as not to be processed, once at construction, and
 * keeps it for later lookups.
 */
package de.melvelor.register.business.proxy.impl.events.params.constants;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableInt;

public class EventConstants {
    private final short doNotProcess;
    
    public EventConstants(ReadService readService) throws ConnectivityException {
        // A read failure throws ConnectivityException out of the constructor, so no instance is
        // created.
        doNotProcess = readService.doRead(ReadableInt.class, ".EVENT_DO_NOT_PROCESS").getValue();
    }

    public short getDoNotProcess() {
        return doNotProcess;
    }
}
