/*
 * Contract for per-type entity handlers: matching an entity, naming it and giving its link alias.
 * Known-and-configured defaults to true.
 */
package de.melvelor.register.business.twincat.database.handler.type;

import de.melvelor.connectivity.api.system.configuration.Entity;
import de.melvelor.register.business.twincat.database.EntityInfo;

public interface Handler {

	String getLinkAlias();
	
	String getDescription();

	boolean isHandlerForEntity(Entity entity);

	default boolean isKnownAndConfiguredBox(Entity entity) {
		return true;
	};

	EntityInfo getEntityInfo(Entity entity);

}
