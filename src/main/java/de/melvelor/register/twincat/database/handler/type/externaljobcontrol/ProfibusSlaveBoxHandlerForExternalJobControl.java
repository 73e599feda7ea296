/*
 * Profibus slave box handler whose second superclass argument is the station number from the
 * facade's EJC configuration.
 */
package de.melvelor.register.twincat.database.handler.type.externaljobcontrol;

import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.twincat.database.handler.type.common.profibus.ProfibusSlaveBoxHandlerCommon;
import de.melvelor.register.twincat.database.persistence.generated.EntityType;

/**
 * Handler for External Job Control profibus slave boxes.
 *
 */
public class ProfibusSlaveBoxHandlerForExternalJobControl extends ProfibusSlaveBoxHandlerCommon {
    public ProfibusSlaveBoxHandlerForExternalJobControl(EntityType entityType,IGlobalControlServiceFacade globalControlServiceFacade) {
        // The number is read once, when the handler is built, so later configuration changes do
        // not reach it; a missing configuration throws here.
        super(entityType, globalControlServiceFacade.getEJCConfiguration().getStationNumber());
    }
}
