/*
 * Profibus slave box handler whose station number comes from the facade's MCI configuration when
 * it is constructed.
 */
package de.melvelor.register.twincat.database.handler.type.motorcommand;

import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.twincat.database.handler.type.common.profibus.ProfibusSlaveBoxHandlerCommon;
import de.melvelor.register.twincat.database.persistence.generated.EntityType;

/**
 * Handler for Motor Command Interface profibus slave boxes.
 *
 */
public class ProfibusSlaveBoxHandlerForMotorCommandInterface extends ProfibusSlaveBoxHandlerCommon
{
    public ProfibusSlaveBoxHandlerForMotorCommandInterface(EntityType entityType,IGlobalControlServiceFacade globalControlServiceFacade) {
        // The number is read once here; later configuration changes are not seen, and a missing
        // MCI configuration throws.
        super(entityType, globalControlServiceFacade.getMCIConfiguration().getStationNumber());
    }
}
