package de.melvelor.register.twincat.database.handler.type.externaljobcontrol;

import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.twincat.database.handler.type.common.profibus.ProfibusSlaveDeviceHandlerCommon;
import de.melvelor.register.twincat.database.persistence.generated.EntityType;

public class ProfibusSlaveDeviceHandlerForExternalJobControl extends ProfibusSlaveDeviceHandlerCommon {

    /**
     * Creates a new handler for the external job control Profibus slave device.
     *
     * @param entityType the entity type
     */
    public ProfibusSlaveDeviceHandlerForExternalJobControl(final EntityType entityType,
                                                           final IGlobalControlServiceFacade globalConfiguration) {

        // The station number is read once, when the handler is constructed. A value of 0 means no
        // StationNo element and no StationNumber is produced.
        super(entityType, globalConfiguration.getExternalJobControlProfibusStationNumber());
    }
}
