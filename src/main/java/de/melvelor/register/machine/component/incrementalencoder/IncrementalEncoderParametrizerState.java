/*
 * Serves as the shared monitor between parametrize and its worker threads. It counts running
 * workers and collects failures by encoder index, and all access is synchronized on this object.
 */
package de.melvelor.register.machine.component.incrementalencoder;

import de.melvelor.register.machine.component.incrementalencoder.api.IncrementalEncoderException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class IncrementalEncoderParametrizerState {

    private int activeThreadCounter = 0;

    synchronized void putException(int encoderIndex, IncrementalEncoderException exception) {
        exceptionMap.put(encoderIndex, exception);
    }

    synchronized void incrementThreadCounter() {
        activeThreadCounter++;
        this.notifyAll();
    }

    synchronized void decrementThreadCounter() {
        activeThreadCounter--;
        // notifyAll wakes the caller waiting in parametrize so that it rechecks whether the count
        // has reached zero.
        this.notifyAll();
    }

    synchronized int getThreadCounter() {
        return activeThreadCounter;
    }

    synchronized Map<Integer, IncrementalEncoderException> getExceptions() {
        // Returns a read-only view backed by the live map, not a copy.
        return Collections.unmodifiableMap(exceptionMap);
    }

    private final Map<Integer, IncrementalEncoderException> exceptionMap = new HashMap<>();

}
