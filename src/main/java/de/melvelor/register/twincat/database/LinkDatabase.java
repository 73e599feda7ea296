package de.melvelor.register.twincat.database;

import de.melvelor.connectivity.api.system.configuration.Entity;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.twincat.database.handler.links.LinkHandler;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Holds information about the variable links, that needs to be established, if
 * two types are connected.
 * 
 */
public class LinkDatabase {

	private static final Logger log = Logger.getLogger(LinkDatabase.class);

	/**
	 * Defines how to create link definitions: the handler class name and the
	 * variable links passed to its constructor.
	 * 
	 */
	private class LinkDefinition {
		private final String classname;
		private final VariableLink[] variableLinks;

		private LinkDefinition(final String classname, final VariableLink[] variableLinks) {
			this.classname = classname;
			this.variableLinks = variableLinks;
		}
	}

	/**
	 * Holds definitions, of how to link two entities.
	 */
	private final Map<LinkKey, List<LinkDefinition>> linkDefinitionsMap = new HashMap<>();

	/**
	 * Fetched once per LinkDatabase instance and used for every constructor parameter lookup.
	 */
	private final IQueryInterfaceManager interfaceManager = InterfaceManager.getInstance();

	/**
	 * Gets the handlers for the given names.
	 * 
	 * @param linkAliasA
	 *            First link alias.
	 * @param linkAliasB
	 *            Second link alias.
	 * @return link handlers for given link aliases (empty if there are none).
	 */
	@SuppressWarnings("unchecked")
	public <S extends Entity, T extends Entity> List<LinkHandler<S, T>> getHandler(final String linkAliasA, final String linkAliasB) {

		// Handler classes must be reachable from the system class loader. Otherwise loading fails
		// with an IllegalStateException.
		final ClassLoader classLoader = ClassLoader.getSystemClassLoader();
		final List<LinkHandler<S, T>> linkHandlerList = new ArrayList<>();
		final LinkKey key = new LinkKey(linkAliasA, linkAliasB);
		// Keys are ordered pairs, so (A, B) and (B, A) are separate entries.
		final List<LinkDefinition> linkDefinitionList = this.linkDefinitionsMap.get(key);

		// An unknown pair is not an error. It simply produces an empty list.
		if (linkDefinitionList == null) {
			return linkHandlerList;
		}

		// A fresh handler instance is built for every definition on every call. No handler is
		// cached.
		for (final LinkDefinition linkDefinition : linkDefinitionList) {
			final String className = linkDefinition.classname;

			try {
				final Class<?> handlerClass = classLoader.loadClass(className);

				if (!LinkHandler.class.isAssignableFrom(handlerClass)) {
					final String msg = "Class " + className + " is not assignable to " + LinkHandler.class;
					log.fatal(msg);
					throw new IllegalArgumentException(msg);
				}

				final Constructor<?>[] constructors = handlerClass.getConstructors();

				// Exactly one public constructor is required, so the parameters can be filled
				// without choosing between overloads.
				if (constructors.length != 1) {
					final String msg = "Class " + className + " does not have exactly one public constructor";
					log.fatal(msg);
					throw new IllegalArgumentException(msg);
				}

				final Constructor<?> constructor = constructors[0];
				final List<Object> parameters = new ArrayList<>();

				// Any parameter whose type accepts a VariableLink array, Object included, receives
				// this definition's links. Every other type is queried by class name from the
				// interface manager and must be registered there.
				for (final Class<?> parameterClass : constructor.getParameterTypes()) {
					if (parameterClass.isAssignableFrom(VariableLink[].class)) {
						parameters.add(linkDefinition.variableLinks);
					} else {
						final Object parameter = this.interfaceManager.queryInterface(parameterClass.getName());

						if (parameter == null) {
							final String msg = "Could not find constructor parameter of type " + parameterClass.getName() + " for class " + className;
							log.fatal(msg);
							throw new IllegalArgumentException(msg);
						}

						parameters.add(parameter);
					}
				}

				// The generic cast is not checked at runtime. A handler built for other entity
				// types only fails later, when it is used.
				final LinkHandler<S, T> linkHandler = (LinkHandler<S, T>) constructor.newInstance(parameters.toArray());

				linkHandlerList.add(linkHandler);

			} catch (final ClassNotFoundException e) {
				final String msg = "Cannot load class " + className;
				log.fatal(msg, e);
				throw new IllegalStateException(msg, e);

			} catch (final IllegalAccessException e) {
				final String msg = "Class or its nullary constructor not accessible: " + className;
				log.fatal(msg, e);
				throw new IllegalStateException(msg, e);

			} catch (final InstantiationException e) {
				final String msg = "Instantiation failed of class " + className;
				log.fatal(msg, e);
				throw new IllegalStateException(msg, e);
			} catch (final ClassCastException e) {
				final String msg = "Caught exception " + className;
				log.fatal(msg, e);
				throw new IllegalStateException(msg, e);
			} catch (final InvocationTargetException e) {
				final String msg = "Instantiation failed of class " + className;
				log.fatal(msg, e);
				throw new IllegalStateException(msg, e);
			}
		}

		return linkHandlerList;
	}

	/**
	 * Adds an database entry for linked link aliases.
	 * 
	 * @param classname
	 *            The handler class for linking the two instances of type
	 *            names linkAliasA and linkAliasB.
	 * @param linkAliasA
	 *            Link alias of entity A.
	 * @param linkAliasB
	 *            Link alias of entity B.
	 * @param variableLinks
	 *            passed to the constructor of the handler class.
	 */
	public void addEntry(final String classname, final String linkAliasA, final String linkAliasB, final VariableLink[] variableLinks) {
		// Several definitions may share a pair. Adding the same definition twice makes getHandler
		// build two handlers for it.
		final LinkKey key = new LinkKey(linkAliasA, linkAliasB);

		if (this.linkDefinitionsMap.get(key) == null) {
			this.linkDefinitionsMap.put(key, new ArrayList<LinkDefinition>());
		}
		this.linkDefinitionsMap.get(key).add(new LinkDefinition(classname, variableLinks));
	}
}
