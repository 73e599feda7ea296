/*
 * Profibus slave device handler that gets its station number from the facade's MCI configuration
 * at construction.
 */
package de.melvelor.register.twincat.database.handler.type.motorcommand;

import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.twincat.database.handler.type.common.profibus.ProfibusSlaveDeviceHandlerCommon;
import de.melvelor.register.twincat.database.persistence.generated.EntityType;

/**
 * Handler for Motor Command Interface profibus slaves.
 *
 */
public class ProfibusSlaveDeviceHandlerForMotorCommandInterface extends ProfibusSlaveDeviceHandlerCommon
{
    public ProfibusSlaveDeviceHandlerForMotorCommandInterface(EntityType entityType,IGlobalControlServiceFacade globalControlServiceFacade) {
        // Uses the same source as the MCI box handler, so box and device handlers built together
        // share a station number.
        super(entityType, globalControlServiceFacade.getMCIConfiguration().getStationNumber());
    }
}
