/*
 * Profinet slave box handler that only forwards its EntityType; all behaviour comes from the
 * common Profinet base.
 */
package de.melvelor.register.twincat.database.handler.type.externaljobcontrol;

import de.melvelor.register.twincat.database.handler.type.common.profinet.ProfinetSlaveBoxHandlerCommon;
import de.melvelor.register.twincat.database.persistence.generated.EntityType;

/**
 * Handler for External Job Control profinet slave boxes.
 *
 */
public class ProfinetSlaveBoxHandlerForExternalJobControl extends ProfinetSlaveBoxHandlerCommon
{
	public ProfinetSlaveBoxHandlerForExternalJobControl(EntityType entityType)
	{
		// No configuration lookup happens here, unlike the Profibus EJC handlers.
		super(entityType);
	}
}
