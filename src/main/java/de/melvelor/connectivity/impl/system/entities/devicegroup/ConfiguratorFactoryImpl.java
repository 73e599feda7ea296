/*
 * Answers configurator requests in two steps. A device group configurator is built here from the
 * group's node in the registry. Every other request goes to the first device type whose factory
 * reports that it exists. The inner configurator edits the group node's children directly: it
 * creates device nodes by sub type and deletes devices or their boxes by name.
 */
package de.melvelor.connectivity.impl.system.entities.devicegroup;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.configuration.Entity;
import de.melvelor.connectivity.api.system.configurator.Configurator;
import de.melvelor.connectivity.api.system.entities.devicegroup.DeviceGroup;
import de.melvelor.connectivity.api.system.entities.devicegroup.DeviceGroupConfigurator;
import de.melvelor.connectivity.api.system.entities.devices.Box;
import de.melvelor.connectivity.api.system.entities.devices.Device;
import de.melvelor.connectivity.impl.system.configurator.ConfiguratorFactory;
import de.melvelor.connectivity.impl.system.configurator.EntityToSystemNodeRegistry;
import de.melvelor.connectivity.impl.system.entities.devices.DeviceType;
import de.melvelor.connectivity.impl.system.twincatwrapper.SystemNode;

import java.util.Collection;

/**
 * Configurators of the device group (adding and deleting devices) and, through the device types,
 * of its devices and boxes.
 */
class ConfiguratorFactoryImpl implements ConfiguratorFactory {

	private final EntityToSystemNodeRegistry entityToSystemNodeRegistry;
	private final Collection<DeviceType<? extends Device>> deviceTypes;

	ConfiguratorFactoryImpl(EntityToSystemNodeRegistry entityToSystemNodeRegistry, Collection<DeviceType<? extends Device>> deviceTypes) {
		this.entityToSystemNodeRegistry = entityToSystemNodeRegistry;
		this.deviceTypes = deviceTypes;
	}

	@Override
	public <T extends Configurator> boolean exists(Class<T> configuratorType, Entity entity) {
		// isAssignableFrom means a request for DeviceGroupConfigurator, or for any supertype such
		// as Configurator itself, selects the group configurator. It exists only while the
		// registry still holds the group's node.
		if (entity instanceof DeviceGroup && configuratorType.isAssignableFrom(DeviceGroupConfiguratorImpl.class)) {
			return entityToSystemNodeRegistry.contains(entity);
		}
		// The iteration order of deviceTypes decides which type answers first when more than one
		// would accept a request.
		for (DeviceType<? extends Device> deviceType : deviceTypes) {
			if (deviceType.getConfiguratorFactory().exists(configuratorType, entity)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public <T extends Configurator> T create(Class<T> configuratorType, Entity entity) {
		if (entity instanceof DeviceGroup && configuratorType.isAssignableFrom(DeviceGroupConfiguratorImpl.class)) {
			SystemNode node = entityToSystemNodeRegistry.getSystemNode(entity);
			// A null node means the group is unknown or already invalidated. The caller then gets
			// null rather than an exception.
			return node == null ? null : configuratorType.cast(new DeviceGroupConfiguratorImpl(node));
		}
		for (DeviceType<? extends Device> deviceType : deviceTypes) {
			if (deviceType.getConfiguratorFactory().exists(configuratorType, entity)) {
				// create is asked of the same factory that just reported exists, so a request is
				// never sent to a type that declined it.
				return deviceType.getConfiguratorFactory().create(configuratorType, entity);
			}
		}
		return null;
	}

	/**
	 * Adds devices below the device group node (by the sub type of their device type) and deletes
	 * devices and boxes by name.
	 */
	private class DeviceGroupConfiguratorImpl implements DeviceGroupConfigurator {

		/**
		 * The group node whose children are the device nodes.
		 */
		private final SystemNode deviceGroupNode;

		DeviceGroupConfiguratorImpl(SystemNode deviceGroupNode) {
			this.deviceGroupNode = deviceGroupNode;
		}

		@Override
		public <T extends Device> void addDevice(Class<T> deviceClass) throws IllegalArgumentException, InterruptedException,
				ConnectivityException {
			for (DeviceType<? extends Device> deviceType : deviceTypes) {
				// Classes are compared with equals, so only the exact entity class of a type
				// matches. A superinterface such as Device matches no type and ends in the
				// IllegalArgumentException.
				if (deviceType.getEntityClass().equals(deviceClass)) {
					// A new child node is created with the type's sub type name and sub type. Only
					// the first matching type is used.
					deviceGroupNode.createChild(deviceType.getSubTypeName(), deviceType.getSubType());
					return;
				}
			}
			throw new IllegalArgumentException("Unknown device class " + deviceClass);
		}

		@Override
		public <T extends Device> void deleteDevice(T device) throws InterruptedException, ConnectivityException {
			// The device is found among the group's children by name alone.
			deviceGroupNode.deleteChild(device.getName());
		}

		@Override
		public void deleteChildFromDevice(Device device, Box box) throws InterruptedException, ConnectivityException {
			// This is a linear scan over the group's child nodes. The first node whose name equals
			// the device's name is used, and the box is deleted from that node by name. If no node
			// matches, a ConnectivityException is thrown.
			int childCount = deviceGroupNode.getChildCount();
			for (int i = 0; i < childCount; i++) {
				SystemNode deviceNode = deviceGroupNode.getChild(i);
				if (deviceNode.getName().equals(device.getName())) {
					deviceNode.deleteChild(box.getName());
					return;
				}
			}
			throw new ConnectivityException("No device named " + device.getName());
		}
	}
}
