/*
 * Base handler that matches entities by Java class and, for named entities, by the exact name of
 * its configured entity type. It answers description, link alias and entity info from that type.
 * Subclasses add further checks after calling isHandlerForEntity.
 */
package de.melvelor.register.twincat.database.handler.type;

import de.melvelor.connectivity.api.system.configuration.Entity;
import de.melvelor.connectivity.api.system.properties.Named;
import de.melvelor.register.twincat.database.ConfigurationData;
import de.melvelor.register.twincat.database.EntityInfo;
import de.melvelor.register.twincat.database.persistence.generated.EntityType;

public abstract class DefaultEntityHandler implements Handler {

	private final EntityType entityType;
	private final Class<?> entityClass;

	protected DefaultEntityHandler(EntityType entityType, Class<?> entityClass) {
		this.entityType = entityType;
		this.entityClass = entityClass;
	}
	
	@Override
	public String getDescription() {
		return entityType.getDescription();
	}

	@Override
	public EntityInfo getEntityInfo(Entity entity) {
		ConfigurationData configurationData = null;
		// With no configuration XML string, the returned info carries null configuration data.
		if (entityType.getConfigurationXmlStringCount() != 0) {
			configurationData = new ConfigurationData(entityType.getConfigurationXmlString());
		}
		
		return new EntityInfo(entityType.getName(), configurationData);
	}

	@Override
	public String getLinkAlias() {
		return entityType.getLinkAlias();
	}

	@Override
	public boolean isHandlerForEntity(Entity entity) {
		if (!entityClass.isInstance(entity)) {
			return false;
		}
		
		// Entities that are not Named match on class alone.
		if (entity instanceof Named) {
			if (!entityType.getName().equals(((Named) entity).getName())) {
				return false;
			}
		}
		
		return true;
	}
}
