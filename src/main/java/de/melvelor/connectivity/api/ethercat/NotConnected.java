package de.melvelor.connectivity.api.ethercat;

/**
 * The EtherCAT master is not connected.
 */
public interface NotConnected extends ConnectionState {
}
