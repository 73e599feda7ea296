/*
 * Specializes the common Profinet slave box handler for the machine interface and adds no
 * behavior.
 */
package de.melvelor.register.business.twincat.database.handler.type.machineinterface;

import de.melvelor.register.business.twincat.database.handler.type.common.profinet.ProfinetSlaveBoxHandlerCommon;
import de.melvelor.register.persistence.twincatlinks.generated.EntityType;

public class ProfinetSlaveBoxHandlerForMachineInterface extends ProfinetSlaveBoxHandlerCommon {
	public ProfinetSlaveBoxHandlerForMachineInterface(EntityType entityType) {
		// Only the entity type is passed on, with no station number from configuration.
		super(entityType);
	}
}
