/*
 * A per-port listenable can be null for ports that have no box, so callers test the result before
 * subscribing.
 */
package de.melvelor.connectivity.twincat.ethercatadapter;

import de.melvelor.loosecoupling.property.Listenable;

/**
 * Follows the EtherCAT states of the boxes that the PLC reports in its info data, by box port.
 */
public interface EtherCATBoxStatesAdapter {

	/**
	 * CONNECTED once the adapter follows the boxes of a connected PLC, else NOT_CONNECTED.
	 */
	enum AdapterConnectionState {
		CONNECTED, NOT_CONNECTED
	}

	Listenable<AdapterConnectionState> getAdapterConnectionStateListenable();

	/**
	 * @return the state of the box at the port, or null if the PLC reports no box there
	 */
	Listenable<EtherCATBoxState> getEtherCATBoxStateListenable(int port);
}
