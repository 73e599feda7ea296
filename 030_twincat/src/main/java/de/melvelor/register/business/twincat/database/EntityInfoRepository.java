/*
 * Front for the two databases. TypeDatabase picks the Handler for an entity, and that Handler
 * supplies the entity's EntityInfo and link alias. LinkDatabase turns an ordered pair of link
 * aliases into LinkHandlers, whose definitions for two entities are gathered into one collection.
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

	private final static Logger log = Logger.getLogger(EntityInfoRepository.class);

	private final TypeDatabase typeDatabase;
	private final LinkDatabase linkDatabase;

	public EntityInfoRepository(final TypeDatabase typeDatabase, final LinkDatabase linkDatabase) {
		this.typeDatabase = typeDatabase;
		this.linkDatabase = linkDatabase;
	}

	public EntityInfo getEntityInfo(final Entity entity) {
		final Handler handler = typeDatabase.getHandler(entity);

		if (handler == null) {
			log.debug("No handler found for  " + entity + " in database");
			// No matching handler gives null rather than an empty EntityInfo, so callers must
			// check for it.
			return null;
		}

		log.debug("handler: description:" + handler.getDescription() + " class:" + handler.getClass().getName());

		return handler.getEntityInfo(entity);

	}

	public String getLinkAliasForEntity(final Entity entity) {
		final Handler handler = typeDatabase.getHandler(entity);
		// Null both when no handler matches and when the matching handler itself returns null.
		return handler != null ? handler.getLinkAlias() : null;
	}

	public <S extends Entity, T extends Entity> Collection<VariableLinkDefinition> getVariableLinkDefinitions(final String linkAlias1, final S e1, final String linkAlias2, final T e2) {
		final Collection<VariableLinkDefinition> definitions = new ArrayList<>();

		// Alias order matters: the pair (A, B) is a different key from (B, A). An unknown pair
		// gives an empty list and so an empty result. Handlers are built fresh on each call, and
		// their definitions are concatenated in list order.
		final List<LinkHandler<S, T>> linkHandlers = linkDatabase.<S, T>getHandler(linkAlias1, linkAlias2);
		for (final LinkHandler<S, T> linkHandler : linkHandlers) {
			definitions.addAll(linkHandler.createLinkDefinitions(e1, e2));
		}
		return definitions;
	}
}
