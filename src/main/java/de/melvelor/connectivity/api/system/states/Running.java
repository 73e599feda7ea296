package de.melvelor.connectivity.api.system.states;

/**
 * The TwinCAT system runs.
 */
public interface Running extends SystemState {
}
