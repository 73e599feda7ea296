/*
 * Describes one EtherCAT box by address and CANopen identity, and opens an input stream from it
 * for a user name and handler id.
 */
package de.melvelor.connectivity.api.ethercat;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.entities.devices.CANopenIdentity;

import java.io.InputStream;

public interface EtherCATBox {
	
	public Integer getAdress();
	
	public CANopenIdentity getCanOpenIdentity();
	
	public InputStream getInputStream(String userName, int openHandlerId) throws ConnectivityException;

}
