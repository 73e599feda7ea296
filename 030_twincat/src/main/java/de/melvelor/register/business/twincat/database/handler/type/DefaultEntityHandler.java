/*
 * Base handler that pairs a generated EntityType with a Java entity class. It serves the type's
 * description, link alias and entity info. It accepts an entity only when the entity is an
 * instance of that class and, if named, carries the type's name.
 */
package de.melvelor.register.business.twincat.database.handler.type;

import de.melvelor.connectivity.api.system.configuration.Entity;
import de.melvelor.connectivity.api.system.properties.Named;
import de.melvelor.register.business.twincat.database.ConfigurationData;
import de.melvelor.register.business.twincat.database.EntityInfo;
import de.melvelor.register.persistence.twincatlinks.generated.EntityType;

public abstract class DefaultEntityHandler implements Handler {

	private final EntityType entityType;
	private final Class<?> entityClass;

	protected DefaultEntityHandler(final EntityType entityType, final Class<?> entityClass) {
		this.entityType = entityType;
		this.entityClass = entityClass;
	}

	@Override
	public String getDescription() {
		return this.entityType.getDescription();
	}

	@Override
	public EntityInfo getEntityInfo(final Entity entity) {
		final ConfigurationData configurationData;
		// When the type has no configuration XML strings, the EntityInfo gets a null configuration
		// instead of an empty one.
		if (this.entityType.getConfigurationXmlStringCount() == 0) {
			configurationData = null;
		} else {
			configurationData = new ConfigurationData(this.entityType.getConfigurationXmlString());
		}
		return new EntityInfo(this.entityType.getName(), configurationData);
	}

	@Override
	public String getLinkAlias() {
		return this.entityType.getLinkAlias();
	}

	@Override
	public boolean isHandlerForEntity(final Entity entity) {
		if (!this.entityClass.isInstance(entity)) {
			return false;
		}
		// Entities that are not Named match on class alone; named ones must also carry exactly the
		// type's name.
		if (entity instanceof Named && !this.entityType.getName().equals(((Named) entity).getName())) {
			return false;
		}
		return true;
	}
}
