/*
 * Shared, monitor-guarded record of one parametrize run: how many terminal threads are still
 * active, and which terminal IDs failed with what exception.
 */
package de.melvelor.register.business.proxy.impl.incrementalencoder;

import de.melvelor.register.business.proxy.impl.incrementalencoder.api.IncrementalEncoderException;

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
        // Wakes the parametrize call waiting on this object so that it re-checks the counter.
        notifyAll();
    }

    synchronized void decrementThreadCounter() {
        activeThreadCounter--;
        notifyAll();
    }

    synchronized int getThreadCounter() {
        return activeThreadCounter;
    }

    synchronized Map<Integer, IncrementalEncoderException> getExceptions() {
        // A read-only view of the live map, holding at most one exception per terminal ID; a later
        // put replaces an earlier one.
        return Collections.unmodifiableMap(exceptionMap);
    }

    private final Map<Integer, IncrementalEncoderException> exceptionMap = 
        new HashMap<Integer, IncrementalEncoderException>();
}
