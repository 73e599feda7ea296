/*
 * Profinet slave box handler that adds nothing to the common base; all matching and naming come
 * from ProfinetSlaveBoxHandlerCommon.
 */
package de.melvelor.register.twincat.database.handler.type.dimudrive;

import de.melvelor.register.twincat.database.handler.type.common.profinet.ProfinetSlaveBoxHandlerCommon;
import de.melvelor.register.twincat.database.persistence.generated.EntityType;

/**
 * Handler for Dimudrive profinet slave boxes.
 *
 */
public class ProfinetSlaveBoxHandlerForDimudrive extends ProfinetSlaveBoxHandlerCommon {
    public ProfinetSlaveBoxHandlerForDimudrive(EntityType entityType) {
		// Only the EntityType is needed; the Profinet base takes no station number.
		super(entityType);
	}
}
