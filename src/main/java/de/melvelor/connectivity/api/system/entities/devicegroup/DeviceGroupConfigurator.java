/*
 * Declares changes to a device group. Devices are added by class, so the configurator creates the
 * instance itself, while deletion takes an existing device, or an existing device together with
 * one of its boxes.
 */
package de.melvelor.connectivity.api.system.entities.devicegroup;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.configurator.Configurator;
import de.melvelor.connectivity.api.system.entities.devices.Box;
import de.melvelor.connectivity.api.system.entities.devices.Device;

public interface DeviceGroupConfigurator extends Configurator {
	
	/**
	 * Declares IllegalArgumentException beside the blocking and connectivity exceptions, so
	 * callers should expect a device class to be refused.
	 */
	public <T extends Device> void addDevice(Class<T> deviceClass) throws IllegalArgumentException, InterruptedException, ConnectivityException;
	
	public <T extends Device> void deleteDevice(T device) throws InterruptedException, ConnectivityException;


	/**
	 * Deletes a box of a device of the group.
	 */
	public void deleteChildFromDevice(Device device, Box box) throws InterruptedException, ConnectivityException;
}
