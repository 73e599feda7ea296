/*
 * Profinet slave box handler that only forwards its EntityType; matching and naming come from the
 * common Profinet base.
 */
package de.melvelor.register.twincat.database.handler.type.machineinterface;

import de.melvelor.register.twincat.database.handler.type.common.profinet.ProfinetSlaveBoxHandlerCommon;
import de.melvelor.register.twincat.database.persistence.generated.EntityType;

/**
 * Handler for Machine Interface profinet slave boxes.
 *
 */
public class ProfinetSlaveBoxHandlerForMachineInterface extends ProfinetSlaveBoxHandlerCommon {
    public ProfinetSlaveBoxHandlerForMachineInterface(EntityType entityType) {
		// Needs no configuration facade, since the Profinet base takes no station number.
		super(entityType);
	}
}
