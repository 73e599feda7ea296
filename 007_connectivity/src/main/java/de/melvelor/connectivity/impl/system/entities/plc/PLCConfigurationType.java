/*
 * Turns the system node found at the "TIPC" path into a PLC configuration entity whose projects
 * are built from that node's direct children. Each project and the configuration itself are
 * recorded against their nodes in a registry, along with a relation from the configuration to each
 * project. That registry is shared with the configurator factory, which is how configurators later
 * find the nodes behind entities. The same registry lets invalidateEntity drop a configuration
 * together with its projects.
 */
package de.melvelor.connectivity.impl.system.entities.plc;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.entities.plc.PLCConfiguration;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.impl.system.configurator.ConfiguratorFactory;
import de.melvelor.connectivity.impl.system.configurator.EntityToSystemNodeRegistry;
import de.melvelor.connectivity.impl.system.entities.UniqueEntityType;
import de.melvelor.connectivity.impl.system.twincatwrapper.SystemNode;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

public class PLCConfigurationType implements UniqueEntityType<PLCConfiguration>
{
    private final static Logger              log                   = Logger.getLogger(PLCConfigurationType.class);

    private final PlcProjectInstancePathExtension instanceExtension;
    private final EntityToSystemNodeRegistry entityToSystemNodeRegistry;
	private final ConfiguratorFactoryImpl configuratorFactory;

    public PLCConfigurationType(PlcProjectInstancePathExtension plcProjectInstancePathExtension) {
    	// One registry is created per type instance and handed to the factory on the next line, so
    	// the factory sees every registration made by this instance.
    	entityToSystemNodeRegistry = new EntityToSystemNodeRegistry();
        this.configuratorFactory = new ConfiguratorFactoryImpl(entityToSystemNodeRegistry);
        this.instanceExtension = plcProjectInstancePathExtension;
    }

    @Override
    public String getPathInSystemManager()
    {
        return "TIPC";
    }

    @Override
    public PLCConfiguration createEntityFromSystemNode(SystemNode plcConfigurationNode) throws InterruptedException, ConnectivityException
    {
        Collection<PLCProject> plcProjects = createPLCProjects(plcConfigurationNode);

        PLCConfigurationImpl plcConfiguration = new PLCConfigurationImpl(plcProjects);
        // The configuration is registered with its node before the relations are added, so each
        // relation links two entities that are both already known to the registry.
        entityToSystemNodeRegistry.registerEntityAndSystemNodeCombination(plcConfiguration, plcConfigurationNode);

        for (PLCProject plcProject : plcProjects) {
        	entityToSystemNodeRegistry.registerEntityRelation(plcConfiguration, plcProject);
        }

        return plcConfiguration;
    }

    @Override
    public void invalidateEntity(PLCConfiguration entity) throws InterruptedException, ConnectivityException {
		entityToSystemNodeRegistry.invalidateEntityAndChildren(entity);
	}
    
    @Override
    public ConfiguratorFactory getConfiguratorFactory() {
    	return this.configuratorFactory;
    }

    @Override
    public Class<PLCConfiguration> getEntityClass() {
    	return PLCConfiguration.class;
    }

    private Collection<PLCProject> createPLCProjects(SystemNode plcConfigurationNode) throws InterruptedException, ConnectivityException {
        Collection<PLCProject> projects = new ArrayList<>();
        // Children are read by index from 0 to childCount - 1, and a node with no children yields
        // a configuration with an empty project list.
        int childCount = plcConfigurationNode.getChildCount();
        for(int i = 0;i < childCount;i++) {
            SystemNode projectNode = plcConfigurationNode.getChild(i);
            log.debug("Child node #" + i + " has sub type " + projectNode.getItemSubTypeName());

			String pathName = projectNode.getPathName();
			// The suffix is added only when an extension is set and the path ends with the genuine
			// project path; for example "TIPC^A" with genuine path "TIPC^A" and extension "X"
			// becomes "TIPC^A^X", while any other path is left unchanged.
			if (instanceExtension.getProjctPathExtension() != null && pathName.endsWith(instanceExtension.getGenuineProjectPath())) {
				pathName = pathName + "^"+instanceExtension.getProjctPathExtension();
			}
            PLCProjectImpl entity = new PLCProjectImpl(
									projectNode.getName(),
									pathName);
            projects.add(entity);
	        // Each project is registered with its own node so the shared factory can map it back
	        // to that node.
	        entityToSystemNodeRegistry.registerEntityAndSystemNodeCombination(entity, projectNode);
        }
        return projects;
    }

}
