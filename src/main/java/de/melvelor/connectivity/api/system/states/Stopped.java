package de.melvelor.connectivity.api.system.states;

/**
 * The TwinCAT system is stopped.
 */
public interface Stopped extends SystemState {
}
