/*
 * Builds a Profibus slave device handler for the entity type and takes its station number from the
 * MCI configuration.
 */
package de.melvelor.register.business.twincat.database.handler.type.motorcommand;

import de.melvelor.register.business.twincat.database.handler.type.common.profibus.ProfibusSlaveDeviceHandlerCommon;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.persistence.twincatlinks.generated.EntityType;

public class ProfibusSlaveDeviceHandlerForMotorCommandInterface extends ProfibusSlaveDeviceHandlerCommon {
	public ProfibusSlaveDeviceHandlerForMotorCommandInterface(EntityType entityType, IGlobalControlServiceFacade configService) {
		// Reads the same setting as the MCI box handler, once, at construction time, so later
		// configuration changes are not seen by this instance.
		super(entityType, configService.getMCIConfiguration().getStationNumber());
	}
}
