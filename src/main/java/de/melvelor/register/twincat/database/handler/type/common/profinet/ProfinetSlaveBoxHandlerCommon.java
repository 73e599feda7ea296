/*
 * Decides whether a Profinet-slave Box entity belongs to this handler, and describes it by the
 * EntityType name fixed at construction. isHandlerForEntity first applies the inherited check and
 * then tests the box's device class. getEntityInfo ignores its argument and always returns the
 * same name.
 */
package de.melvelor.register.twincat.database.handler.type.common.profinet;

import de.melvelor.connectivity.api.system.configuration.Entity;
import de.melvelor.connectivity.api.system.entities.devices.Box;
import de.melvelor.connectivity.api.system.entities.devices.ProfinetSlave;
import de.melvelor.register.twincat.database.EntityInfo;
import de.melvelor.register.twincat.database.handler.type.DefaultEntityHandler;
import de.melvelor.register.twincat.database.persistence.generated.EntityType;

import org.apache.log4j.Logger;

public abstract class ProfinetSlaveBoxHandlerCommon extends DefaultEntityHandler {

	private static final Logger logger = Logger.getLogger(ProfinetSlaveBoxHandlerCommon.class);
	/**
	 * Kept here as well as passed to the superclass, so getEntityInfo can read its name.
	 */
	private final EntityType entityType;

	protected ProfinetSlaveBoxHandlerCommon(EntityType entityType) {
		super(entityType, Box.class);
		this.entityType = entityType;
	}

	@Override
	public boolean isHandlerForEntity(Entity entity) {
		// The cast to Box further down runs only after this inherited check has accepted the
		// entity.
		if (!super.isHandlerForEntity(entity)) {
			if (logger.isDebugEnabled()) {
				logger.debug("... not assignable from super for entity " + entity.getClass().getSimpleName());
			}
			return false;
		}

		// True when the device class is ProfinetSlave or a subtype of it; a null device class
		// throws a NullPointerException from isAssignableFrom.
		boolean assignable = ProfinetSlave.class
				.isAssignableFrom(((Box) entity).getDeviceClass());

		if (logger.isDebugEnabled()) {
				Box box = (Box) entity;
				logger.debug(box.getPath() + " - " + box.getName() + ", assignable: " + assignable);
			}

		return assignable;
	}

	@Override
	public EntityInfo getEntityInfo(Entity entity) {
		if (logger.isDebugEnabled()) {
			logger.debug("getEntityInfo:" + entityType.getName());
		}
		// Every entity gets an EntityInfo with the same name, whatever argument is passed.
		return new EntityInfo(entityType.getName());
	}
}
