/*
 * Read-only view of IPC temperature and PLC cycle-time overrun state with its count.
 */
package de.melvelor.register.diagnostics.ethercat.error.api;

public interface DiagnosticIpcPlcMessages {
    public boolean getIpcReachedMaxTemperature();

    public boolean getPlcCycleTimeExceeded();

    public long getPlcCycleTimeExceededCount();
}
