package de.melvelor.register.twincat.api.scan;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;

import java.util.Collection;

/**
 * Boxes available to be configured in the TcXaeShell.
 * 
 * 
 */
public interface SuccessfullyScanned extends ScanResult {
	/**
	 * The boxes the scan found that are available for configuration.
	 */
	Collection<EtherCATBox> getBoxes();
}
