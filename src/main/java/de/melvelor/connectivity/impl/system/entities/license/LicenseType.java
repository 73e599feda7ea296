/*
 * Maps the system node at "TIRC^License" to a LicenseConfiguration that carries a
 * LicenseDeviceConfigurator bound to the same node. Unlike the PLC type it keeps no registry. Its
 * configurator factory creates nothing, and invalidating an entity does nothing.
 */
package de.melvelor.connectivity.impl.system.entities.license;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.configuration.Entity;
import de.melvelor.connectivity.api.system.configurator.Configurator;
import de.melvelor.connectivity.api.system.entities.license.LicenseConfiguration;
import de.melvelor.connectivity.impl.system.configurator.ConfiguratorFactory;
import de.melvelor.connectivity.impl.system.entities.UniqueEntityType;
import de.melvelor.connectivity.impl.system.twincatwrapper.SystemNode;

public class LicenseType implements UniqueEntityType<LicenseConfiguration> {
	
	@Override
	public ConfiguratorFactory getConfiguratorFactory() {
		// A new anonymous factory is returned on each call; exists reports false for every type
		// and entity, consistent with create returning null.
		return new ConfiguratorFactory() {
			
			@Override
			public <T extends Configurator> T create(Class<T> configuratorType, Entity entity) {
				return null;
			}

			@Override
			public <T extends Configurator> boolean exists(Class<T> configuratorType, Entity entity) {
				return false;
			}
		};
	}

	@Override
	public String getPathInSystemManager() {
		return "TIRC^License";
	}

	@Override
	public Class<LicenseConfiguration> getEntityClass() {
		return LicenseConfiguration.class;
	}
	
	@Override
	public LicenseConfiguration createEntityFromSystemNode(SystemNode systemNode)
			throws InterruptedException, ConnectivityException {
		// Each call wraps the node in a new entity with a new configurator, so repeated calls for
		// one node give distinct objects.
		return new LicenseConfigurationImpl(systemNode, new LicenseDeviceConfigurator(systemNode));
	}

    @Override
    public void invalidateEntity(LicenseConfiguration entity) throws InterruptedException, ConnectivityException {
        /* nothing to do here */
    }

}
