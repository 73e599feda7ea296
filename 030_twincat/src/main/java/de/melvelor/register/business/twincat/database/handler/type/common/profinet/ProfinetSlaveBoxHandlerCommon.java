/*
 * Matches boxes whose device class is a ProfinetSlave type and describes each one with only the
 * entity type's name. Unlike the Profibus handlers it carries no address, station number or
 * configuration data.
 */
package de.melvelor.register.business.twincat.database.handler.type.common.profinet;

import de.melvelor.connectivity.api.system.configuration.Entity;
import de.melvelor.connectivity.api.system.entities.devices.Box;
import de.melvelor.connectivity.api.system.entities.devices.ProfinetSlave;
import de.melvelor.register.business.twincat.database.EntityInfo;
import de.melvelor.register.business.twincat.database.handler.type.DefaultEntityHandler;
import de.melvelor.register.persistence.twincatlinks.generated.EntityType;

import org.apache.log4j.Logger;

public abstract class ProfinetSlaveBoxHandlerCommon extends DefaultEntityHandler {

	private static final Logger logger = Logger.getLogger(ProfinetSlaveBoxHandlerCommon.class);

	private final EntityType entityType;

	protected ProfinetSlaveBoxHandlerCommon(EntityType entityType) {
		super(entityType, Box.class);
		this.entityType = entityType;
	}

	@Override
	public boolean isHandlerForEntity(Entity entity) {
		// Entities refused by the superclass check, which was set up with Box.class, are logged by
		// class name and rejected.
		if (!super.isHandlerForEntity(entity)) {
			if (logger.isDebugEnabled())
				logger.debug("... not assignable from super for entity " + entity.getClass().getSimpleName());
			return false;
		}
		
		// The decision rests on the box's device class, not on the entity's own type.
		boolean assignable = ProfinetSlave.class.isAssignableFrom(((Box)entity).getDeviceClass());
		if (logger.isDebugEnabled()) {
			final Box box = (Box) entity;
			logger.debug(box.getPath() + " - " + box.getName() + ", assignable: " + assignable);
		}
		return assignable;
	}
	
	@Override
	public EntityInfo getEntityInfo(Entity entity) {
		if (logger.isDebugEnabled())
			logger.debug("getEntityInfo:" + this.entityType.getName());
		// The entity is not read, so every matched box gets the same name from the entity type.
		return new EntityInfo(this.entityType.getName());
	}

}
