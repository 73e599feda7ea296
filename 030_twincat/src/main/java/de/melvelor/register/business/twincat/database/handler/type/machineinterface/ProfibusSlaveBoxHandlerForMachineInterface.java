/*
 * Builds a Profibus slave box handler whose station number comes from the machine interface
 * configuration of the global control service.
 */
package de.melvelor.register.business.twincat.database.handler.type.machineinterface;

import de.melvelor.register.business.twincat.database.handler.type.common.profibus.ProfibusSlaveBoxHandlerCommon;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.persistence.twincatlinks.generated.EntityType;

public class ProfibusSlaveBoxHandlerForMachineInterface extends ProfibusSlaveBoxHandlerCommon {
	public ProfibusSlaveBoxHandlerForMachineInterface(EntityType entityType, IGlobalControlServiceFacade configService) {
		// Evaluated once during construction, so the service and its machine interface
		// configuration must be non-null, or construction throws NullPointerException.
		super(entityType, configService.getMachineInterfaceConfiguration().getStationNumber());
	}
}
