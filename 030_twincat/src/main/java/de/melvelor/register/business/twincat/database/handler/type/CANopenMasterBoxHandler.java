/*
 * Matches Box entities whose device class is CANopenMaster or a subtype of it, on top of the base
 * handler's class and name check.
 */
package de.melvelor.register.business.twincat.database.handler.type;

import de.melvelor.connectivity.api.system.configuration.Entity;
import de.melvelor.connectivity.api.system.entities.devices.Box;
import de.melvelor.connectivity.api.system.entities.devices.CANopenMaster;
import de.melvelor.register.persistence.twincatlinks.generated.EntityType;

public class CANopenMasterBoxHandler extends DefaultEntityHandler {

	public CANopenMasterBoxHandler(final EntityType entityType) {
		super(entityType, Box.class);
	}

	@Override
	public boolean isHandlerForEntity(final Entity entity) {
		if (!super.isHandlerForEntity(entity)) {
			return false;
		}
		// The cast relies on the base check having already confirmed that the entity is a Box.
		return CANopenMaster.class.isAssignableFrom(((Box) entity).getDeviceClass());
	}
}
