package de.melvelor.connectivity.api.canopen;

import de.melvelor.connectivity.api.ethercat.AmsNetId;

/**
 * Reuses the AmsNetId type from the ethercat package as its identifier.
 */
public interface CANopenMasterDevice {
	
	public AmsNetId getNetId();

}
