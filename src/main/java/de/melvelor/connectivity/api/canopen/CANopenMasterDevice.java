package de.melvelor.connectivity.api.canopen;

import de.melvelor.connectivity.api.ethercat.AmsNetId;
import de.melvelor.loosecoupling.property.Listenable;

/**
 * Reuses the AmsNetId type from the ethercat package as its identifier.
 */
public interface CANopenMasterDevice {
	
	public AmsNetId getNetId();

	/**
	 * @return a Listenable that fires the CANopenConnectionState whenever the state of this master changes
	 */
	public Listenable<CANopenConnectionState> getCANopenConnectionStateListenable();

	public void shutdown();

}
