/*
 * Builds the single PLC configuration entity, whose path in the system manager is the fixed value
 * returned by getPathInSystemManager, and treats every child of its node as a PLC project.
 * Projects are created and registered with their nodes first. The configuration is then built
 * around them, registered with its own node, and linked to each project as a relation in the
 * instance's registry. The configurator factory is built over that same registry.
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

public class PLCConfigurationType implements UniqueEntityType<PLCConfiguration> {

	private final EntityToSystemNodeRegistry entityToSystemNodeRegistry = new EntityToSystemNodeRegistry();
	
	private final ConfiguratorFactoryImpl configuratorFactory = new ConfiguratorFactoryImpl(entityToSystemNodeRegistry);

	@Override
	public String getPathInSystemManager() {
		return "TIPC";
	}

	@Override
	public PLCConfiguration createEntityFromSystemNode(final SystemNode plcConfigurationNode) throws InterruptedException, ConnectivityException {
		final Collection<PLCProject> plcProjects = createPLCProjects(plcConfigurationNode);
		final PLCConfigurationImpl plcConfiguration = new PLCConfigurationImpl(plcProjects);
		// The configuration is registered only after its projects, since it is constructed from
		// the finished project collection.
		entityToSystemNodeRegistry.registerEntityAndSystemNodeCombination(plcConfiguration, plcConfigurationNode);
		for (final PLCProject plcProject : plcProjects) {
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
		return configuratorFactory;
	}

	@Override
	public Class<PLCConfiguration> getEntityClass() {
		return PLCConfiguration.class;
	}
	
	/**
	 * Children are not filtered by sub type: each one becomes a project built from the child
	 * node's name and path name, in child index order. A node with zero children yields an empty
	 * list, which gives a configuration with no projects.
	 */
	private Collection<PLCProject> createPLCProjects(final SystemNode plcConfigurationNode) throws InterruptedException, ConnectivityException {
		final Collection<PLCProject> projects = new ArrayList<PLCProject>();
		final int childCount = plcConfigurationNode.getChildCount();
		for (int i=0; i < childCount; i++) {
			final SystemNode projectNode = plcConfigurationNode.getChild(i);
			final PLCProjectImpl entity = new PLCProjectImpl(projectNode.getName(), projectNode.getPathName());
			projects.add(entity);
			entityToSystemNodeRegistry.registerEntityAndSystemNodeCombination(entity, projectNode);
		}
		return projects;
	}
	
}
