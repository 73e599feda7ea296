/*
 * Profibus slave box handler whose station number comes from the facade's machine interface
 * configuration at construction.
 */
package de.melvelor.register.twincat.database.handler.type.machineinterface;

import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.twincat.database.handler.type.common.profibus.ProfibusSlaveBoxHandlerCommon;
import de.melvelor.register.twincat.database.persistence.generated.EntityType;

/**
 * Handler for Machine Interface profibus slave boxes.
 *
 */
public class ProfibusSlaveBoxHandlerForMachineInterface extends ProfibusSlaveBoxHandlerCommon
{
    public ProfibusSlaveBoxHandlerForMachineInterface(EntityType entityType,IGlobalControlServiceFacade globalControlServiceFacade) {
        // The number is read once here and passed to the base; a missing machine interface
        // configuration throws during construction.
        super(entityType, globalControlServiceFacade.getMachineInterfaceConfiguration().getStationNumber());
    }
}
