package de.melvelor.connectivity.api.system.states;

/**
 * The state of the TwinCAT system cannot be determined.
 */
public interface Unknown extends SystemState {
}
