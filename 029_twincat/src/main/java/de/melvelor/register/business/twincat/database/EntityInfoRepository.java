/*
 * Resolves entities to their type handlers and collects variable links between pairs of entities.
 * Every entity query first asks the TypeDatabase for a Handler and then delegates to it, so the
 * answer depends entirely on which handler matches. Link definitions are gathered from all
 * LinkHandlers that the LinkDatabase returns for a pair of link aliases. The repository holds no
 * state of its own beyond the two databases it is given.
 */
package de.melvelor.register.business.twincat.database;

import de.melvelor.connectivity.api.system.configuration.Entity;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.twincat.database.handler.links.LinkHandler;
import de.melvelor.register.business.twincat.database.handler.type.Handler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class EntityInfoRepository {

	private static final Logger logger = Logger.getLogger(EntityInfoRepository.class);
	private final TypeDatabase typeDatabase;
	private final LinkDatabase linkDatabase;

	public EntityInfoRepository(TypeDatabase typeDatabase, LinkDatabase linkDatabase) {
		this.typeDatabase = typeDatabase;
		this.linkDatabase = linkDatabase;
	}


	/**
	 * Returns null when no handler matches, so callers must handle a missing EntityInfo; otherwise
	 * the handler builds the result.
	 */
	public EntityInfo getEntityInfo(Entity entity) {
		Handler handler = typeDatabase.getHandler(entity);
		if (handler == null) {
			logger.debug("No handler found for  " + entity + " in database");
			return null;
		}

		// Guarded so the description and class name strings are only built when debug logging is
		// on.
		if (logger.isDebugEnabled()) {
			logger.debug("handler: description:" + handler.getDescription() + " class:" + handler.getClass().getName());
		}
		
		return handler.getEntityInfo(entity);
	}

	public String getLinkAliasForEntity(Entity entity) {
		Handler handler = typeDatabase.getHandler(entity);
		// A null alias means no handler matched the entity.
		return (handler != null) ? handler.getLinkAlias() : null;
	}

	public boolean isKnownAndConfiguredBox(Entity entity) {
		Handler handler = typeDatabase.getHandler(entity);
		if (handler == null) {
			logger.debug("No handler found for  " + entity + " in database");
			// entities without a handler are treated as known and configured
			return true;
		}

		if (logger.isDebugEnabled()) {
			logger.debug("handler: description:" + handler.getDescription() + " class:" + handler.getClass().getName());
		}
		
		return handler.isKnownAndConfiguredBox(entity);
	}
	
	/**
	 * Concatenates the definitions of every link handler registered for the alias pair, in list
	 * order; an empty handler list yields an empty collection.
	 */
	public <S extends Entity, T extends Entity> Collection<VariableLinkDefinition> getVariableLinkDefinitions(String linkAlias1, S e1, String linkAlias2, T e2) {

		Collection<VariableLinkDefinition> definitions = new ArrayList<VariableLinkDefinition>();

		List <LinkHandler<S, T>> linkHandlers = linkDatabase.getHandler(linkAlias1, linkAlias2);

		for (LinkHandler<S, T> linkHandler : linkHandlers) {
			definitions.addAll(linkHandler.createLinkDefinitions(e1, e2));
		}

		return definitions;
	}

}
