/*
 * Ties the common Profibus box handler to the external job control station number read from the
 * global configuration.
 */
package de.melvelor.register.twincat.database.handler.type.externaljobcontrol;

import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.twincat.database.handler.type.common.profibus.ProfibusSlaveBoxHandlerCommon;
import de.melvelor.register.twincat.database.persistence.generated.EntityType;

public class ProfibusSlaveBoxHandlerForExternalJobControl extends ProfibusSlaveBoxHandlerCommon {

    public ProfibusSlaveBoxHandlerForExternalJobControl(final EntityType entityType,
                                                        final IGlobalControlServiceFacade globalConfiguration) {

        // This station number becomes the content of the "FieldbusAddress" element; a value of 0
        // means no address is reported.
        super(entityType, globalConfiguration.getExternalJobControlProfibusStationNumber());
    }
}
