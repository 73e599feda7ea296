package de.melvelor.connectivity.api.system.states;

/**
 * State of the TwinCAT system.
 */
public interface SystemState {
}
