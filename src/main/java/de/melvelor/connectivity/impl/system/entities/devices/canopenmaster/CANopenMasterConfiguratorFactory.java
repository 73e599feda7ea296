/*
 * Combines two default factories over the same registry. One serves CANopenMaster entities with
 * four configurator classes, and the other serves CANopenBox entities with two. A request exists
 * if either factory accepts it. Creation prefers the device factory and otherwise falls back to
 * the box factory.
 */
package de.melvelor.connectivity.impl.system.entities.devices.canopenmaster;

import de.melvelor.connectivity.api.system.configuration.Entity;
import de.melvelor.connectivity.api.system.configurator.Configurator;
import de.melvelor.connectivity.api.system.entities.devices.CANopenBox;
import de.melvelor.connectivity.api.system.entities.devices.CANopenMaster;
import de.melvelor.connectivity.impl.system.configurator.ConfiguratorFactory;
import de.melvelor.connectivity.impl.system.configurator.DefaultConfiguratorFactory;
import de.melvelor.connectivity.impl.system.configurator.EntityToSystemNodeRegistry;
import de.melvelor.connectivity.impl.system.entities.devices.DeviceAddressInfoConfigurator;
import de.melvelor.connectivity.impl.system.entities.devices.DeviceAmsConfigurator;
import de.melvelor.connectivity.impl.system.entities.devices.DeviceBoxScanner;
import de.melvelor.connectivity.impl.system.properties.DefaultJDomConsumer;
import de.melvelor.connectivity.impl.system.properties.DefaultNameConfigurator;

/**
 * Configurators of a CANopen master (address, AMS net id, box scan, name) and of its boxes (name,
 * XML).
 */
class CANopenMasterConfiguratorFactory implements ConfiguratorFactory {

	private final DefaultConfiguratorFactory deviceConfiguratorFactory;
	private final DefaultConfiguratorFactory boxConfiguratorFactory;

	CANopenMasterConfiguratorFactory(EntityToSystemNodeRegistry entityToSystemNodeRegistry) {
		// The shared registry is how the default factory finds the system node for the entity a
		// configurator is made for.
		deviceConfiguratorFactory = new DefaultConfiguratorFactory(entityToSystemNodeRegistry, CANopenMaster.class,
				DeviceAddressInfoConfigurator.class, DeviceAmsConfigurator.class, DeviceBoxScanner.class, DefaultNameConfigurator.class);
		boxConfiguratorFactory = new DefaultConfiguratorFactory(entityToSystemNodeRegistry, CANopenBox.class,
				DefaultNameConfigurator.class, DefaultJDomConsumer.class);
	}

	@Override
	public <T extends Configurator> boolean exists(Class<T> configuratorType, Entity entity) {
		return deviceConfiguratorFactory.exists(configuratorType, entity) || boxConfiguratorFactory.exists(configuratorType, entity);
	}

	@Override
	public <T extends Configurator> T create(Class<T> configuratorType, Entity entity) {
		// DefaultNameConfigurator is in both lists, so a name request is tried on the device
		// factory first. The box factory only sees it when the device factory declines.
		if (deviceConfiguratorFactory.exists(configuratorType, entity)) {
			return deviceConfiguratorFactory.create(configuratorType, entity);
		}
		// The box factory's create is called without checking exists first, so whatever it returns
		// for an unsupported request is returned here.
		return boxConfiguratorFactory.create(configuratorType, entity);
	}
}
