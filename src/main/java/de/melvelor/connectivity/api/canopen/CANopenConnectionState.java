package de.melvelor.connectivity.api.canopen;

/**
 * State of the connection to a CANopen master: CANopenConnected or CANopenNotConnected.
 */
public interface CANopenConnectionState {
}
