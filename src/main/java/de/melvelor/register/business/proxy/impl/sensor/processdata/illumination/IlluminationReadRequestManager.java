/*
 * Hands illumination read requests from status listeners to the loop thread through one flag
 * guarded by this object's monitor. Setting the flag wakes waiting threads, and taking it clears
 * it. Several requests made before the next take therefore collapse into a single read.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.illumination;

import org.apache.log4j.Logger;

public class IlluminationReadRequestManager {
    private static final Logger log = Logger.getLogger(IlluminationReadRequestManager.class);
    
    private final String textualRepresentation;
    
    private boolean isIlluminationReadRequest = false;

    public IlluminationReadRequestManager(final int id) {
        this.textualRepresentation = "[ReadRequestManager(id=" + id + ")]";
    }

    /**
     * Returns at once if a request is already pending; otherwise waits up to the timeout, and an
     * early wakeup or interrupt just yields the current flag value.
     */
    synchronized boolean waitUntilReadRequest(final long timeoutMillis) {
        if (!isIlluminationReadRequest) {
            try {
                wait(timeoutMillis);
            } catch (final InterruptedException e) {
                log.error("Caught exception", e);
            }
        }

        // Anforderung abholen und zuruecksetzen
        final boolean result = isIlluminationReadRequest;
        isIlluminationReadRequest = false;

        log.debug(this + ": waitUntilReadRequest returns " + result);
        return result;
    }


    synchronized void setReadRequestForIllumination() {
        log.debug(this + ": Received read request");
        isIlluminationReadRequest = true;
        notifyAll();
    }
    
    @Override
    public String toString() {
        return textualRepresentation;
    }
}
