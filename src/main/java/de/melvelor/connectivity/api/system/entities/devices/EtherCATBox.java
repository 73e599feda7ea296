/*
 * Describes an EtherCAT box whose address and predecessor are optional, each with a has check
 * beside its getter.
 */
package de.melvelor.connectivity.api.system.entities.devices;

import de.melvelor.connectivity.api.system.properties.AddressInfo;

public interface EtherCATBox extends Box {
	
	public CANopenIdentity getCANopenIdentity();
	
	public boolean hasAddress();
	
	public Integer getAddress();
	
	public boolean hasPreviousBox();
	
	public EtherCATBox getPreviousBox();
	
	public AddressInfo getDeviceReferenceAddressInfo();

}
