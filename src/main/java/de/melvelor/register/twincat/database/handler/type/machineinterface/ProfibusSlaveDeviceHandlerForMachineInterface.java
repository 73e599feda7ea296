/*
 * Profibus slave device handler that takes its station number from the facade's machine interface
 * configuration at construction.
 */
package de.melvelor.register.twincat.database.handler.type.machineinterface;

import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.twincat.database.handler.type.common.profibus.ProfibusSlaveDeviceHandlerCommon;
import de.melvelor.register.twincat.database.persistence.generated.EntityType;

/**
 * Handler for Machine Interface profibus slaves.
 *
 */
public class ProfibusSlaveDeviceHandlerForMachineInterface extends ProfibusSlaveDeviceHandlerCommon
{
    public ProfibusSlaveDeviceHandlerForMachineInterface(EntityType entityType,IGlobalControlServiceFacade globalControlServiceFacade) {
        // Uses the same source as the machine interface box handler, so both agree on the station
        // number when built together.
        super(entityType, globalControlServiceFacade.getMachineInterfaceConfiguration().getStationNumber());
    }
}
