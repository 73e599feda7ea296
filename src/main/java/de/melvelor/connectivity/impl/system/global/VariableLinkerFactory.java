/*
 * For each system manager it is given, builds a variable linker that forwards every link
 * definition to that manager, one call per definition. The anonymous linker captures the manager
 * passed to create, so each linker stays bound to its own configuration.
 */
package de.melvelor.connectivity.impl.system.global;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.connectivity.api.system.global.VariableLinker;
import de.melvelor.connectivity.impl.system.configurator.GlobalConfiguratorFactory;
import de.melvelor.connectivity.impl.system.twincatwrapper.SystemManager;

import java.util.Collection;

/**
 * Creates the variable linker of an open configuration: it links each pair of variables in the
 * system manager, with bit offsets and size.
 */
public class VariableLinkerFactory implements GlobalConfiguratorFactory<VariableLinker> {

	@Override
	public VariableLinker create(final SystemManager systemManager) {
		return new VariableLinker() {
			@Override
			public void linkVariables(Collection<VariableLinkDefinition> definitions)
					throws ConnectivityException, InterruptedException {
				// Definitions are linked in iteration order. If one call throws, the rest are not
				// attempted and the links already made stay in place. An empty collection does
				// nothing.
				for (VariableLinkDefinition definition : definitions) {
					systemManager.linkVariables(definition.getPathVariableA(), definition.getPathVariableB(),
							definition.getBitOffsetA(), definition.getBitOffsetB(), definition.getBitSize());
				}
			}
		};
	}
}
