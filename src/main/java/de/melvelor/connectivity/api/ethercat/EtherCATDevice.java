/*
 * The EtherCAT master, with its AMS net id and a listenable of its ConnectionState.
 */
package de.melvelor.connectivity.api.ethercat;

import de.melvelor.loosecoupling.property.Listenable;

/**
 * The EtherCAT master device of the controller.
 */
public interface EtherCATDevice {

	AmsNetId getNetId();

	/**
	 * @return a Listenable that fires the ConnectionState whenever the state of this device changes
	 */
	Listenable<ConnectionState> getConnectionStateListenable();
}
