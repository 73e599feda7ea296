/*
 * exists and create share findImplementation, so create returns a configurator exactly when exists
 * is true. The chosen class is built by reflection through a public constructor that takes the
 * entity's SystemNode, looked up in the registry at creation time.
 */
package de.melvelor.connectivity.impl.system.configurator;

import de.melvelor.connectivity.api.system.configuration.Entity;
import de.melvelor.connectivity.api.system.configurator.Configurator;
import de.melvelor.connectivity.impl.system.twincatwrapper.SystemNode;

import java.util.Arrays;
import java.util.List;

/**
 * Configurator factory for the entities of one class: a configurator exists for a registered
 * entity if one of the given implementation classes implements the asked type; it is built with
 * the entity's system node.
 */
public class DefaultConfiguratorFactory implements ConfiguratorFactory {

	private final EntityToSystemNodeRegistry entityToSystemNodeRegistry;
	private final Class<? extends Entity> entityClass;
	private final List<Class<? extends Configurator>> configuratorClasses;

	@SafeVarargs
	public DefaultConfiguratorFactory(EntityToSystemNodeRegistry entityToSystemNodeRegistry,
			Class<? extends Entity> entityClass, Class<? extends Configurator>... configuratorClasses) {
		this.entityToSystemNodeRegistry = entityToSystemNodeRegistry;
		this.entityClass = entityClass;
		// Order matters: the first listed class assignable to the asked type wins.
		this.configuratorClasses = Arrays.asList(configuratorClasses);
	}

	@Override
	public <T extends Configurator> boolean exists(Class<T> configuratorType, Entity entity) {
		return findImplementation(configuratorType, entity) != null;
	}

	@Override
	public <T extends Configurator> T create(Class<T> configuratorType, Entity entity) {
		Class<? extends Configurator> implementation = findImplementation(configuratorType, entity);
		if (implementation == null) {
			return null;
		}
		SystemNode node = entityToSystemNodeRegistry.getSystemNode(entity);
		try {
			// Needs a public one-argument SystemNode constructor; any reflective failure,
			// including an exception thrown inside the constructor, becomes an
			// IllegalStateException.
			return configuratorType.cast(implementation.getConstructor(SystemNode.class).newInstance(node));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot create " + implementation.getName(), e);
		}
	}

	private Class<? extends Configurator> findImplementation(Class<? extends Configurator> configuratorType, Entity entity) {
		// Both the class check and registry membership are required, so an entity of the right
		// type that was never registered gets no configurator.
		if (!entityClass.isInstance(entity) || !entityToSystemNodeRegistry.contains(entity)) {
			return null;
		}
		for (Class<? extends Configurator> configuratorClass : configuratorClasses) {
			// E.g. asking for the Configurator interface itself matches the first listed class.
			if (configuratorType.isAssignableFrom(configuratorClass)) {
				return configuratorClass;
			}
		}
		return null;
	}
}
