/*
 * Routes configurator requests for a profibus slave to one of two DefaultConfiguratorFactory
 * instances: one bound to the ProfibusSlave entity class and one bound to Box. Both share the
 * EntityToSystemNodeRegistry passed in by the owning device type. exists reports true if either
 * factory knows the requested configurator for the entity. create asks the device factory first,
 * then the box factory, and returns null if neither applies.
 */
package de.melvelor.connectivity.impl.system.entities.devices.profibusslave;

import de.melvelor.connectivity.api.system.configuration.Entity;
import de.melvelor.connectivity.api.system.configurator.Configurator;
import de.melvelor.connectivity.api.system.entities.devices.Box;
import de.melvelor.connectivity.api.system.entities.devices.ProfibusSlave;
import de.melvelor.connectivity.impl.system.configurator.ConfiguratorFactory;
import de.melvelor.connectivity.impl.system.configurator.DefaultConfiguratorFactory;
import de.melvelor.connectivity.impl.system.configurator.EntityToSystemNodeRegistry;
import de.melvelor.connectivity.impl.system.entities.devices.DeviceAddressInfoConfigurator;
import de.melvelor.connectivity.impl.system.entities.devices.DeviceAmsConfigurator;
import de.melvelor.connectivity.impl.system.entities.devices.DeviceBoxScanner;
import de.melvelor.connectivity.impl.system.properties.DefaultJDomConsumer;
import de.melvelor.connectivity.impl.system.properties.DefaultNameConfigurator;

/**
 * Knows the {@link Configurator}s available for a {@link ProfibusSlave}.
 */
class ProfibusSlaveConfiguratorFactory implements ConfiguratorFactory {
  /** Device specific {@link Configurator}s. */
  private final DefaultConfiguratorFactory deviceConfiguratorFactory;

  /** {@link Box} specific {@link Configurator}s. */
  private final DefaultConfiguratorFactory boxConfiguratorFactory;

  /** Constructor. */
  ProfibusSlaveConfiguratorFactory(final EntityToSystemNodeRegistry entityToSystemNodeRegistry) {
    deviceConfiguratorFactory =
        new DefaultConfiguratorFactory(entityToSystemNodeRegistry, ProfibusSlave.class, DeviceAddressInfoConfigurator.class,
            DeviceAmsConfigurator.class, DeviceBoxScanner.class, DefaultNameConfigurator.class, StationNumberConfiguratorImpl.class);
    // DefaultNameConfigurator is registered here as well as in the device factory, so name
    // requests on both slaves and boxes can be served.
    boxConfiguratorFactory =
        new DefaultConfiguratorFactory(entityToSystemNodeRegistry, Box.class, DefaultNameConfigurator.class, DefaultJDomConsumer.class,
            FieldbusAddressConfiguratorImpl.class);
  }

  @Override
  public <T extends Configurator> boolean exists(final Class<T> configuratorType, final Entity entity) {
    return deviceConfiguratorFactory.exists(configuratorType, entity) || boxConfiguratorFactory.exists(configuratorType, entity);
  }

  @Override
  public <T extends Configurator> T create(final Class<T> configuratorType, final Entity entity) {
    final T factory;
    // The device factory is checked first, so if both factories accept the same type and entity,
    // the device-specific configurator is the one returned.
    if (deviceConfiguratorFactory.exists(configuratorType, entity)) {
      factory = deviceConfiguratorFactory.create(configuratorType, entity);
    } else if (boxConfiguratorFactory.exists(configuratorType, entity)) {
      factory = boxConfiguratorFactory.create(configuratorType, entity);
    } else {
      // Callers get null rather than an exception here, so they should check exists beforehand if
      // they need a configurator.
      factory = null;
    }
    return factory;
  }
}
