/*
 * Specializes the common Profinet slave box handler for the given entity type and inherits all of
 * its behavior.
 */
package de.melvelor.register.business.twincat.database.handler.type.dimudrive;

import de.melvelor.register.business.twincat.database.handler.type.common.profinet.ProfinetSlaveBoxHandlerCommon;
import de.melvelor.register.persistence.twincatlinks.generated.EntityType;

public class ProfinetSlaveBoxHandlerForDimudrive extends ProfinetSlaveBoxHandlerCommon {
	public ProfinetSlaveBoxHandlerForDimudrive(EntityType entityType) {
		// Unlike the Profibus handlers, only the entity type is passed on, with no station number.
		super(entityType);
	}
}
