package de.melvelor.connectivity.api.state;

/**
 * State of the connection to the PLC: PlcConnected while variables can be read and written,
 * else PlcNotConnected.
 */
public interface PlcConnectionState {
}
