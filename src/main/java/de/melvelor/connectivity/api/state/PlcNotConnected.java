/*
 * Stateless marker of the disconnected PLC whose toString gives a fixed label.
 */
package de.melvelor.connectivity.api.state;

/**
 * The PLC is not connected; no variable can be read or written.
 */
public class PlcNotConnected implements PlcConnectionState {

	@Override
	public String toString() {
		return "[PlcNotConnected]";
	}
}
