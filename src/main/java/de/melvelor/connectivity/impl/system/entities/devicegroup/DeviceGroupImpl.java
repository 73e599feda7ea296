/*
 * Read-only view over the device list and a map from device class to address infos, both kept as
 * passed in. Lookups by class, by type and by name are linear scans or map gets over these.
 */
package de.melvelor.connectivity.impl.system.entities.devicegroup;

import de.melvelor.connectivity.api.system.entities.devicegroup.DeviceGroup;
import de.melvelor.connectivity.api.system.entities.devices.Device;
import de.melvelor.connectivity.api.system.properties.AddressInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * The devices of the configuration, and the hardware addresses the system manager found for each
 * device class.
 */
class DeviceGroupImpl implements DeviceGroup {

	private final Map<Class<? extends Device>, Collection<AddressInfo>> deviceClassToAddressInfos;
	private final Collection<Device> devices;

	DeviceGroupImpl(Map<Class<? extends Device>, Collection<AddressInfo>> deviceClassToAddressInfos, Collection<Device> devices) {
		this.deviceClassToAddressInfos = deviceClassToAddressInfos;
		this.devices = devices;
	}

	@Override
	public <T extends Device> Collection<AddressInfo> getMatchingAdapterAddressInfosForDeviceType(Class<T> deviceClass) {
		// The lookup uses the exact class as key. An unmapped class gets an immutable empty list
		// instead of null.
		Collection<AddressInfo> addressInfos = deviceClassToAddressInfos.get(deviceClass);
		return addressInfos == null ? Collections.<AddressInfo>emptyList() : addressInfos;
	}

	@Override
	public <T extends Device> Collection<T> getDevicesByType(Class<T> deviceClass) {
		Collection<T> result = new ArrayList<T>();
		for (Device device : devices) {
			// isInstance also accepts subtypes. Asking for Device, for example, returns every
			// device.
			if (deviceClass.isInstance(device)) {
				result.add(deviceClass.cast(device));
			}
		}
		return result;
	}

	@Override
	public Collection<Device> getAllDevices() {
		// This is the collection given to the constructor, not a copy, so changes to it show here.
		return devices;
	}

	@Override
	public Device getDeviceByName(String name) {
		for (Device device : devices) {
			// The first device with that name wins. null means no device has it.
			if (device.getName().equals(name)) {
				return device;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return "[DeviceGroupImpl(devices=" + devices + ")]";
	}
}
