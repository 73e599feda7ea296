package de.melvelor.register.twincat.database;

import de.melvelor.connectivity.api.system.configuration.Entity;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.twincat.database.handler.links.LinkHandler;
import de.melvelor.register.twincat.database.handler.type.Handler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Gives information about entities.
 * 
 */
public class EntityInfoRepository {

	private static final Logger log = Logger.getLogger(EntityInfoRepository.class);

	/**
	 * The type database for fetching the info about an entity.
	 */
	private final TypeDatabase typeDatabase;

	/**
	 * The link database for fetching the variable links of two entity types.
	 */
	private final LinkDatabase linkDatabase;

	/**
	 * Constructs a new {@code EntityInfoRepository} object.
	 * 
	 * @param typeDatabase
	 *            for giving information about entity types (naming, network
	 *            properties and so on).
	 * @param linkDatabase
	 *            holds information for creating the link definitions for two
	 *            linked types.
	 */
	public EntityInfoRepository(final TypeDatabase typeDatabase, final LinkDatabase linkDatabase) {
		this.typeDatabase = typeDatabase;
		this.linkDatabase = linkDatabase;
	}

	/**
	 * Fetches the info about an entity from the handler registered for it in
	 * the type database.
	 * 
	 * @param entity
	 *            entity to be identified.
	 * @return given information. Can be {@code null}.
	 */
	public EntityInfo getEntityInfo(final Entity entity) {
		// The handler is looked up again on every call, because no result is kept in this
		// repository.
		final Handler handler = this.typeDatabase.getHandler(entity);

		// An entity without a handler in the type database yields null rather than an exception.
		if (handler == null) {
			log.debug("No handler found for  " + entity + " in database");
			return null;
		}

		log.debug("handler: description:" + handler.getDescription() + " class:" + handler.getClass().getName());

		return handler.getEntityInfo(entity);
	}

	/**
	 * Gets the link alias for a given entity.
	 * 
	 * @param entity
	 *            entity to be identified.
	 * @return link alias for given entity. Can be {@code null}.
	 */
	public String getLinkAliasForEntity(final Entity entity) {
		final Handler handler = this.typeDatabase.getHandler(entity);
		// The same rule applies here: an unknown entity gives a null alias.
		return handler != null ? handler.getLinkAlias() : null;
	}

	/**
	 * Gets the variable link definitions for two entities with the
	 * corresponding link aliases.
	 * 
	 * @param linkAliasA
	 *            link alias of the first entity.
	 * @param entityA
	 *            one of the entities to be linked.
	 * @param linkAliasB
	 *            link alias of the second entity.
	 * @param entityB
	 *            the other entity to be linked.
	 * @return all variable link definitions created by the matching handlers.
	 */

	public <S extends Entity, T extends Entity> Collection<VariableLinkDefinition> getVariableLinkDefinitions(final String linkAliasA, final S entityA, final String linkAliasB, final T entityB) {

		final Collection<VariableLinkDefinition> definitions = new ArrayList<>();
		// The aliases are matched in the order given. Swapping A and B can find different
		// handlers, or none.
		final List<LinkHandler<S, T>> linkHandlers = this.linkDatabase.<S, T>getHandler(linkAliasA, linkAliasB);

		// Definitions from all handlers are appended in registration order. A pair with no
		// handlers gives an empty collection.
		for (final LinkHandler<S, T> linkHandler : linkHandlers) {
			definitions.addAll(linkHandler.createLinkDefinitions(entityA, entityB));
		}

		return definitions;
	}

}
