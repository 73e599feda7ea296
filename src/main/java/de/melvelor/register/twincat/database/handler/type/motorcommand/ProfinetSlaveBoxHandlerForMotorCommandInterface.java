/*
 * Profinet slave box handler that only forwards its EntityType; all behaviour comes from the
 * common Profinet base.
 */
package de.melvelor.register.twincat.database.handler.type.motorcommand;

import de.melvelor.register.twincat.database.handler.type.common.profinet.ProfinetSlaveBoxHandlerCommon;
import de.melvelor.register.twincat.database.persistence.generated.EntityType;

/**
 * Handler for Motor Command Interface profinet slave boxes.
 *
 */
public class ProfinetSlaveBoxHandlerForMotorCommandInterface extends ProfinetSlaveBoxHandlerCommon {
    public ProfinetSlaveBoxHandlerForMotorCommandInterface(EntityType entityType) {
		// No configuration lookup happens here, unlike the Profibus MCI handlers.
		super(entityType);
	}
}
