/*
 * Profibus slave device handler that gets its station number from the facade's EJC configuration
 * when it is constructed.
 */
package de.melvelor.register.twincat.database.handler.type.externaljobcontrol;

import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.twincat.database.handler.type.common.profibus.ProfibusSlaveDeviceHandlerCommon;
import de.melvelor.register.twincat.database.persistence.generated.EntityType;

/**
 * Handler for External Job Control profibus slaves.
 *
 */
public class ProfibusSlaveDeviceHandlerForExternalJobControl extends ProfibusSlaveDeviceHandlerCommon
{
    public ProfibusSlaveDeviceHandlerForExternalJobControl(EntityType entityType,IGlobalControlServiceFacade globalControlServiceFacade) {
        // Same source as the EJC box handler, so the box and device handlers built from one facade
        // state share a station number.
        super(entityType, globalControlServiceFacade.getEJCConfiguration().getStationNumber());
    }
}
