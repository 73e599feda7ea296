/*
 * Contract implemented once per device kind.
 */
package de.melvelor.connectivity.impl.system.entities.devices;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.entities.devices.Device;
import de.melvelor.connectivity.impl.system.configurator.ConfiguratorFactory;
import de.melvelor.connectivity.impl.system.twincatwrapper.SystemNode;

/**
 * A kind of device of the system manager, known by its item sub type: how the device and its
 * boxes are built from its node, and which configurators they have.
 */
public interface DeviceType<T extends Device> {

	/**
	 * The sub type, together with the sub type name, is passed to createChild when the device
	 * group adds a device of this type.
	 */
	int getSubType();

	String getSubTypeName();

	/**
	 * addDevice compares this class with equals, so callers must ask with exactly this class.
	 */
	Class<T> getEntityClass();

	ConfiguratorFactory getConfiguratorFactory();

	T createEntityFromSystemNode(SystemNode deviceNode) throws InterruptedException, ConnectivityException;

	void invalidateEntity(T entity) throws InterruptedException, ConnectivityException;
}
