/*
 * Specializes the common Profinet slave box handler for external job control and adds no behavior.
 */
package de.melvelor.register.business.twincat.database.handler.type.externaljobcontrol;

import de.melvelor.register.business.twincat.database.handler.type.common.profinet.ProfinetSlaveBoxHandlerCommon;
import de.melvelor.register.persistence.twincatlinks.generated.EntityType;

public class ProfinetSlaveBoxHandlerForExternalJobControl extends ProfinetSlaveBoxHandlerCommon {
	public ProfinetSlaveBoxHandlerForExternalJobControl(EntityType entityType) {
		// No configuration service is needed, because the Profinet superclass takes only the
		// entity type.
		super(entityType);
	}
}
