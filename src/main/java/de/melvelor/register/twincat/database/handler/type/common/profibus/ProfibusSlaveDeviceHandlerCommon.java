/*
 * Handles entities that are Profibus slave devices and reports, for each one, the entity type
 * name, optional configuration data and a station number. The station number element comes from a
 * delegator created with the "StationNo" key and the number passed by the subclass. The handlers
 * for Profibus slave boxes use the same pattern but report a fieldbus address instead.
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

/**
 * Common parts for all handlers that deal with Profibus devices.
 * 
 */
abstract public class ProfibusSlaveDeviceHandlerCommon extends DefaultEntityHandler {

    /**
     * The logger category is ProfibusSlaveDeviceHandlerForExternalJobControl, so messages from
     * this class and its subclasses appear under that name.
     */
    protected static final Logger logger = Logger.getLogger(ProfibusSlaveDeviceHandlerForExternalJobControl.class);

    private final ProfibusSlaveAddressDelegator profibusSlaveAddressDelegator;
    private final EntityType entityType;

    /**
     * Constructor.
     * 
     * @param profibusStationNumber
     *            Address of this device on the profibus (together with the number of the associated box, the handler is filtering for).
     */
    protected ProfibusSlaveDeviceHandlerCommon(EntityType entityType, final int profibusStationNumber) {
        // The base handler is registered for the ProfibusSlave entity class.
        super(entityType, ProfibusSlave.class);
        this.entityType = entityType;
        this.profibusSlaveAddressDelegator = new ProfibusSlaveAddressDelegator("StationNo", profibusStationNumber);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isHandlerForEntity(Entity entity) {
        // Rejection by the base handler ends the check early, and the rejection is logged at debug
        // level.
        if (!super.isHandlerForEntity(entity)) {
            if (logger.isDebugEnabled()) {
                logger.debug("not a handler:" + entity);
            }
            return false;
        }
        if (logger.isDebugEnabled()) {
            logger.debug("is handler " + (entity instanceof ProfibusSlave) + "; " + entity);
        }
        // An entity the base handler accepts still has to be a ProfibusSlave instance.
        return entity instanceof ProfibusSlave;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public EntityInfo getEntityInfo(Entity entity) {
        if (logger.isDebugEnabled()) {
            logger.debug("getting entity info for entity " + entity.toString());
        }

        ConfigurationData configurationData;
        // Configuration data is null when the entity type has no configuration XML strings;
        // otherwise it is built from those strings.
        if (entityType.getConfigurationXmlStringCount() == 0) {
            configurationData = null;
        } else {
            configurationData = new ConfigurationData(entityType.getConfigurationXmlString());
        }

        // Stays null when the delegator yields no element. Otherwise it is wrapped so that the
        // same element instance is returned on every call.
        StationNumber stationNumber = null;
        final Element profibusAdressElement = profibusSlaveAddressDelegator.createProfibusAddress();
        if (profibusAdressElement != null) {
            stationNumber = new StationNumber() {

                @Override
                public Element toJDomElement() {
                    return profibusAdressElement;
                }
            };
        }

        // Name, configuration data and station number are set and the fieldbus address is null.
        // This is the reverse of the box handler, which sets only the fieldbus address.
        return new EntityInfo(entityType.getName(), configurationData, null, null, stationNumber, null);
    }

}
