/*
 * Declares the queries for a connected EtherCAT master: its status, its boxes and their statuses,
 * and a lookup of one box by integer address.
 */
package de.melvelor.connectivity.api.ethercat;

import de.melvelor.connectivity.api.access.ConnectivityException;

import java.util.List;

public interface Connected extends ConnectionState {
	
	public EtherCATStatus readMasterEtherCATStatus() throws ConnectivityException;
	
	public List<EtherCATBox> readEtherCATBoxes() throws ConnectivityException;
	
	public List<BoxStatus> readStatusOfAllBoxes() throws ConnectivityException;
	
	
	// BOXES
	public EtherCATBox getEtherCATBox(int address) throws ConnectivityException;

}
