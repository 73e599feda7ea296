package de.melvelor.register.twincat.database.handler.type;

import de.melvelor.connectivity.api.system.configuration.Entity;
import de.melvelor.connectivity.api.system.entities.devices.Box;
import de.melvelor.connectivity.api.system.entities.devices.CANopenMaster;
import de.melvelor.register.twincat.database.persistence.generated.EntityType;

/**
 * 
 * CANopenMasterBoxHandler
 * 
 * This is a handler for {@link Box}es whose {@link Box#getDeviceClass()}
 * method returns a sub class of {@link CANopenMaster}.
 *
 */
public class CANopenMasterBoxHandler extends DefaultEntityHandler {

	public CANopenMasterBoxHandler(EntityType entityType) {
		super(entityType, Box.class);
	}

	@Override
	public boolean isHandlerForEntity(Entity entity) {
		// The base check runs first: it guarantees the entity is a Box, so the cast below cannot
		// fail.
		if (!super.isHandlerForEntity(entity)) {
			return false;
		}

		return CANopenMaster.class.isAssignableFrom(((Box) entity).getDeviceClass());
	}
}
