/*
 * Maps an ordered pair of link aliases to handler class names with their variable links, and
 * builds LinkHandler instances from them by reflection. addEntry fills the map. getHandler loads
 * each registered class through the system class loader and calls its single public constructor.
 * For each constructor parameter it passes either the stored VarLink array or a service looked up
 * from the InterfaceManager. Any loading or construction problem is logged as fatal and thrown, so
 * one bad entry makes the whole lookup fail.
 */
package de.melvelor.register.business.twincat.database;

import de.melvelor.connectivity.api.system.configuration.Entity;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.business.twincat.database.handler.links.LinkHandler;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class LinkDatabase {

	private final static Logger log = Logger.getLogger(LinkDatabase.class);

	/**
	 * One registration: the handler class to build and the variable links to inject into it.
	 */
	private class LinkDefinition {
		private final String classname;
		private final VarLink[] variableLinks;

		private LinkDefinition(final String classname, final VarLink[] variableLinks) {
			this.classname = classname;
			this.variableLinks = variableLinks;
		}
	}

	/**
	 * A key can hold several definitions; entries are appended, never replaced, so registering the
	 * same pair and class twice yields two handlers.
	 */
	private final Map<LinkKey, List<LinkDefinition>> linkDefinitionsMap = new HashMap<>();
	private final IQueryInterfaceManager interfaceManager = InterfaceManager.getInstance();

	public <S extends Entity, T extends Entity> List<LinkHandler<S, T>> getHandler(final String linkAliasA, final String linkAliasB) {
		// Classes are resolved through the system class loader, so a handler class visible only to
		// another loader gives ClassNotFoundException.
		final ClassLoader classLoader = ClassLoader.getSystemClassLoader();
		final List<LinkHandler<S, T>> linkHandlerList = new ArrayList<>();

		final LinkKey key = new LinkKey(linkAliasA, linkAliasB);
		final List<LinkDefinition> linkDefinitionList = linkDefinitionsMap.get(key);
		if (linkDefinitionList == null) {
			// Unknown alias pair: an empty, mutable list rather than null.
			return linkHandlerList;
		}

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
				// Zero public constructors, or more than one, are rejected, since arguments are
				// supplied for a single parameter list.
				if (constructors.length != 1) {
					final String msg = "Class " + className + " does not have exactly one public constructor";
					log.fatal(msg);
					throw new IllegalArgumentException(msg);
				}

				final Constructor<?> constructor = constructors[0];

				final List<Object> parameters = new ArrayList<>();
				for (final Class<?> parameterClass : constructor.getParameterTypes()) {
					// A parameter typed VarLink[], or any supertype of it such as Object, receives
					// the stored links; every other type is looked up by its class name.
					if (parameterClass.isAssignableFrom(VarLink[].class)) {
						parameters.add(linkDefinition.variableLinks);
					} else {
						final Object parameter = interfaceManager.queryInterface(parameterClass.getName());
						if (parameter == null) {
							final String msg = "Could not find constructor parameter of type " + parameterClass.getName() + " for class " + className;
							log.fatal(msg);
							throw new IllegalArgumentException(msg);
						}

						parameters.add(parameter);
					}
				}

				// The cast to LinkHandler<S, T> is unchecked; only the raw LinkHandler type was
				// verified above.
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

	public void addEntry(final String classname, final String linkAliasA, final String linkAliasB, final VarLink[] variableLinks) {
		final LinkKey key = new LinkKey(linkAliasA, linkAliasB);
		// Creates the list the first time a pair is seen.
		if (linkDefinitionsMap.get(key) == null) {
			linkDefinitionsMap.put(key, new ArrayList<LinkDefinition>());
		}
		linkDefinitionsMap.get(key).add(new LinkDefinition(classname, variableLinks));
	}
}
