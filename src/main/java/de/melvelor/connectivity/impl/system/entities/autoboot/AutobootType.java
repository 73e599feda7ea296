/*
 * Describes the autoboot entity to SystemConfigurationBuilder: the path of its node in the system
 * manager, the API interface it is stored under, and how to build it from that node.
 */
package de.melvelor.connectivity.impl.system.entities.autoboot;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.configuration.Entity;
import de.melvelor.connectivity.api.system.configurator.Configurator;
import de.melvelor.connectivity.api.system.entities.autoboot.AutobootConfiguration;
import de.melvelor.connectivity.impl.system.configurator.ConfiguratorFactory;
import de.melvelor.connectivity.impl.system.entities.UniqueEntityType;
import de.melvelor.connectivity.impl.system.twincatwrapper.SystemNode;

public class AutobootType implements UniqueEntityType<AutobootConfiguration> {

    @Override
    public ConfiguratorFactory getConfiguratorFactory() {
        // This factory reports that no configurator exists for any type or entity, and create
        // returns null.
        return new ConfiguratorFactory() {
            @Override
            public <T extends Configurator> boolean exists(Class<T> configuratorType, Entity entity) {
                return false;
            }

            @Override
            public <T extends Configurator> T create(Class<T> configuratorType, Entity entity) {
                return null;
            }
            
        };
    }

    @Override
    public String getPathInSystemManager() {
        // The builder passes this path to SystemManager.getSystemNode.
        return "TIPC^RTControlApp";
    }

    @Override
    public Class<AutobootConfiguration> getEntityClass() {
        // The configuration map stores the created entity under this class.
        return AutobootConfiguration.class;
    }

    @Override
    public AutobootConfiguration createEntityFromSystemNode(SystemNode systemNode)
            throws InterruptedException, ConnectivityException {
        // The entity and its configurator wrap the same node.
        return new AutobootConfigurationImpl(systemNode, new AutobootConfiguratorImpl(systemNode));
    }

    /**
     * Does nothing for this type.
     */
    @Override
    public void invalidateEntity(AutobootConfiguration entity) throws InterruptedException, ConnectivityException {
    }

}
