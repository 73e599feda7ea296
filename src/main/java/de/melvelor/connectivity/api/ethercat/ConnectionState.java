package de.melvelor.connectivity.api.ethercat;

/**
 * State of the connection to the EtherCAT master: Connected or NotConnected.
 */
public interface ConnectionState {
}
