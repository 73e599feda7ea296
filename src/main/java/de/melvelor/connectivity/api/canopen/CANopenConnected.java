/*
 * Connected state of the CANopen master, in which getCANopenBox resolves a node address or throws
 * ConnectivityException.
 */
package de.melvelor.connectivity.api.canopen;

import de.melvelor.connectivity.api.access.ConnectivityException;

/**
 * The CANopen master is connected; its boxes can be reached by their node address.
 */
public interface CANopenConnected extends CANopenConnectionState {

	CANopenBox getCANopenBox(int address) throws ConnectivityException;
}
