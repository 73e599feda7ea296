package de.melvelor.connectivity.api.canopen;

/**
 * The CANopen master is not connected.
 */
public interface CANopenNotConnected extends CANopenConnectionState {
}
