/*
 * Matches entities that are ProfibusSlave instances and describes them with an EntityInfo. That
 * EntityInfo carries the entity type name, configuration data built from the type's configuration
 * XML strings, and an optional station number. The station number wraps a "StationNo" element,
 * which the delegator created in the constructor builds on each call. A number of 0 gives no
 * element, so the station number is null. Subclasses only choose the entity type and the number.
 */
package de.melvelor.register.twincat.database.handler.type.common.profibus;

import de.melvelor.connectivity.api.system.configuration.Entity;
import de.melvelor.connectivity.api.system.entities.devices.ProfibusSlave;
import de.melvelor.connectivity.api.system.properties.StationNumber;
import de.melvelor.register.twincat.database.ConfigurationData;
import de.melvelor.register.twincat.database.EntityInfo;
import de.melvelor.register.twincat.database.handler.type.DefaultEntityHandler;
import de.melvelor.register.twincat.database.handler.type.externaljobcontrol.ProfibusSlaveDeviceHandlerForExternalJobControl;
import de.melvelor.register.twincat.database.persistence.generated.EntityType;

import org.apache.log4j.Logger;
import org.jdom.Element;

public abstract class ProfibusSlaveDeviceHandlerCommon extends DefaultEntityHandler {

    protected final static Logger logger = Logger.getLogger(ProfibusSlaveDeviceHandlerForExternalJobControl.class);
    private final ProfibusSlaveAddressDelegator profibusSlaveAddressDelegator;
    private final EntityType entityType;

    /**
     * Creates a new handler for Profibus slave devices.
     *
     * @param entityType            the entity type
     * @param profibusStationNumber the station number, 0 if none is to be set
     */
    protected ProfibusSlaveDeviceHandlerCommon(final EntityType entityType, final int profibusStationNumber) {

        super(entityType, ProfibusSlave.class);
        this.entityType = entityType;
        // The station number is fixed here; unlike the box handler, the element name is
        // "StationNo".
        profibusSlaveAddressDelegator = new ProfibusSlaveAddressDelegator("StationNo", profibusStationNumber);
    }

    public boolean isHandlerForEntity(final Entity entity) {

        // The superclass check runs first, and a rejection is logged together with the entity.
        if (!super.isHandlerForEntity(entity)) {
            logger.debug("not a handler:" + entity);
            return false;
        }
        logger.debug("is handler " + (entity instanceof ProfibusSlave) + "; " + entity);
        // Checks the entity object itself, whereas the box handler checks the device class of a
        // Box.
        return entity instanceof ProfibusSlave;
    }

    public EntityInfo getEntityInfo(final Entity entity) {

        logger.debug("getting entity info for entity " + entity.toString());
        ConfigurationData configurationData;
        // With no configuration XML strings, null is passed instead of an empty ConfigurationData.
        if (this.entityType.getConfigurationXmlStringCount() == 0) {
            configurationData = null;
        } else {
            configurationData = new ConfigurationData(this.entityType.getConfigurationXmlString());
        }

        StationNumber stationNumber = null;
        final Element profibusAdressElement = profibusSlaveAddressDelegator.createProfibusAddress();
        if (profibusAdressElement != null) {

            // The anonymous StationNumber returns the same element instance each time
            // toJDomElement is called.
            stationNumber = new StationNumber() {

                public Element toJDomElement() {
                    return profibusAdressElement;
                }
            };
        }

        // The station number goes into the fifth argument and the fieldbus address is passed as
        // null, the reverse of the box handler.
        return new EntityInfo(this.entityType.getName(), configurationData, null, null, stationNumber, null);
    }
}
