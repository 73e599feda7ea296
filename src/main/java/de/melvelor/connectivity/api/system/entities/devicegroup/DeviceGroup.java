/*
 * Declares a uniquely identified group of devices that can be queried by device type, by name, or
 * all at once.
 */
package de.melvelor.connectivity.api.system.entities.devicegroup;

import de.melvelor.connectivity.api.system.configuration.UniqueEntity;
import de.melvelor.connectivity.api.system.entities.devices.Device;
import de.melvelor.connectivity.api.system.properties.AddressInfo;

import java.util.Collection;

public interface DeviceGroup extends UniqueEntity {
	
	/**
	 * Returns address infos rather than devices, selected by the device type that the class
	 * argument gives.
	 */
	public <T extends Device> Collection<AddressInfo> getMatchingAdapterAddressInfosForDeviceType(Class<T> deviceClass);
	
	public <T extends Device> Collection<T> getDevicesByType(Class<T> deviceClass);
	
	public Collection<Device> getAllDevices();
	
	public Device getDeviceByName(String name);

}
