/*
 * Specialises the common Profibus slave device handler for the motor command interface, passing
 * the station number that the global control facade holds for that interface.
 */
package de.melvelor.register.twincat.database.handler.type.motorcommand;

import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.twincat.database.handler.type.common.profibus.ProfibusSlaveDeviceHandlerCommon;
import de.melvelor.register.twincat.database.persistence.generated.EntityType;

public class ProfibusSlaveDeviceHandlerForMotorCommandInterface extends ProfibusSlaveDeviceHandlerCommon {

	public ProfibusSlaveDeviceHandlerForMotorCommandInterface(EntityType entityType, IGlobalControlServiceFacade globalControlServiceFacade) {
		// Only the station number reaches the base class; the facade itself is not kept.
		super(entityType, globalControlServiceFacade.getMotorCommandInterfaceProfibusStationNumber());		
	}
}
