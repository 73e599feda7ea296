/*
 * Hands out a PLC project configurator only for PLC project entities whose system node the shared
 * registry knows. The configurator then sends XML fragments under PlcProjectDef to that node.
 * create always asks exists first, so both methods agree on which requests are served, and the
 * registry is only read here.
 */
package de.melvelor.connectivity.impl.system.entities.plc;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.configuration.Entity;
import de.melvelor.connectivity.api.system.configurator.Configurator;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.entities.plc.PLCProjectConfigurator;
import de.melvelor.connectivity.impl.system.configurator.ConfiguratorFactory;
import de.melvelor.connectivity.impl.system.configurator.EntityToSystemNodeRegistry;
import de.melvelor.connectivity.impl.system.twincatwrapper.SystemNode;

import org.jdom.Element;

/**
 * Configurators of the PLC projects: the project's type file.
 */
class ConfiguratorFactoryImpl implements ConfiguratorFactory {

	private final EntityToSystemNodeRegistry entityToSystemNodeRegistry;

	ConfiguratorFactoryImpl(EntityToSystemNodeRegistry entityToSystemNodeRegistry) {
		this.entityToSystemNodeRegistry = entityToSystemNodeRegistry;
	}

	@Override
	public <T extends Configurator> boolean exists(Class<T> configuratorType, Entity entity) {
		// All three conditions must hold: the entity is a PLC project, the requested type is
		// PLCProjectConfiguratorImpl or one of its supertypes (for example PLCProjectConfigurator
		// or Configurator), and the registry knows the entity. Asking for any other type gives
		// false.
		return entity instanceof PLCProject && configuratorType.isAssignableFrom(PLCProjectConfiguratorImpl.class)
				&& entityToSystemNodeRegistry.contains(entity);
	}

	@Override
	public <T extends Configurator> T create(Class<T> configuratorType, Entity entity) {
		if (!exists(configuratorType, entity)) {
			// Null instead of an exception, so callers that skip exists just test the result.
			return null;
		}
		return configuratorType.cast(new PLCProjectConfiguratorImpl(entityToSystemNodeRegistry.getSystemNode(entity)));
	}

	/**
	 * Sets the path of the project's type file (PlcProjectDef/ProjectPath) and has it rescanned
	 * (PlcProjectDef/ReScan).
	 */
	private static class PLCProjectConfiguratorImpl implements PLCProjectConfigurator {

		private final SystemNode projectNode;

		PLCProjectConfiguratorImpl(SystemNode projectNode) {
			this.projectNode = projectNode;
		}

		@Override
		public void setPathToTpyFile(String path) throws ConnectivityException, InterruptedException {
			// The fragment carries only ProjectPath, so no other part of the project definition is
			// touched by this call.
			projectNode.consumeJDomElement(new Element("PlcProjectDef").addContent(new Element("ProjectPath").setText(path)));
		}

		@Override
		public void rescanTpyFile() throws ConnectivityException, InterruptedException {
			// The rescan request goes in its own fragment, separate from the path, so it can be
			// sent without changing the path.
			projectNode.consumeJDomElement(new Element("PlcProjectDef").addContent(new Element("ReScan").setText("1")));
		}
	}
}
