/*
 * Specializes the common Profinet slave box handler for the motor command interface and adds no
 * behavior.
 */
package de.melvelor.register.business.twincat.database.handler.type.motorcommand;

import de.melvelor.register.business.twincat.database.handler.type.common.profinet.ProfinetSlaveBoxHandlerCommon;
import de.melvelor.register.persistence.twincatlinks.generated.EntityType;

public class ProfinetSlaveBoxHandlerForMotorCommandInterface extends ProfinetSlaveBoxHandlerCommon {
	public ProfinetSlaveBoxHandlerForMotorCommandInterface(EntityType entityType) {
		// No configuration service is needed, because the Profinet superclass takes only the
		// entity type.
		super(entityType);
	}
}
