/*
 * Builds a SystemConfiguration by asking each unique entity type for its node in the system
 * manager and turning that node into an entity. The types are copied into a HashSet, so equal
 * types count once and the order of creation is not fixed. Results are keyed by entity class.
 */
package de.melvelor.connectivity.impl.system.configuration;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.configuration.SystemConfiguration;
import de.melvelor.connectivity.api.system.configuration.UniqueEntity;
import de.melvelor.connectivity.impl.system.entities.UniqueEntityType;
import de.melvelor.connectivity.impl.system.twincatwrapper.SystemManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class SystemConfigurationBuilder {
    final private Collection<UniqueEntityType<?>> uniqueEntityTypes;
    
    public SystemConfigurationBuilder(Collection<UniqueEntityType<?>> uniqueEntityTypes) {
        this.uniqueEntityTypes = new HashSet<UniqueEntityType<?>>(uniqueEntityTypes);
    }
    
    public SystemConfiguration create(SystemManager systemManager) throws InterruptedException, ConnectivityException {
        Map<Class<? extends UniqueEntity>,UniqueEntity> uniqueEntityClassToInstanceMap = new HashMap<Class<? extends UniqueEntity>,UniqueEntity>();
        
        for(UniqueEntityType<?> factory : this.uniqueEntityTypes)
            uniqueEntityClassToInstanceMap.put(factory.getEntityClass(), factory.createEntityFromSystemNode(systemManager.getSystemNode(factory.getPathInSystemManager())));
        
        return new SystemConfigurationImpl(uniqueEntityClassToInstanceMap);
    }
}
