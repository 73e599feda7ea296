/*
 * Pairs a slave address with whether it was added, updated or deleted.
 */
package de.melvelor.register.diagnostics.ethercat.info.api;

public interface DiagnosticSlaveChanged {

    public enum State {NEW, UPDATE, DELETE}

    int getSlaveAdress();

    State getState();
}
