package de.melvelor.connectivity.api.canopen;

/**
 * The CANopen master is connected; its boxes can be reached by their node address.
 */
public interface CANopenConnected extends CANopenConnectionState {

	CANopenBox getCANopenBox(int address);
}
