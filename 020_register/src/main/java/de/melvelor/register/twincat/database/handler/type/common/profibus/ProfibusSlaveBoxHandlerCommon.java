/*
 * Matches Box entities whose device class is ProfibusSlave or a subtype of it, and describes them
 * with an EntityInfo that holds only the entity type name and an optional fieldbus address. The
 * constructor creates one ProfibusSlaveAddressDelegator for the element name "FieldbusAddress".
 * Each call to getEntityInfo asks that delegator for a new element. When the configured number is
 * 0 the delegator returns null, so no address is passed. Subclasses only supply the entity type
 * and the number.
 */
package de.melvelor.register.twincat.database.handler.type.common.profibus;

import de.melvelor.connectivity.api.system.configuration.Entity;
import de.melvelor.connectivity.api.system.entities.devices.Box;
import de.melvelor.connectivity.api.system.entities.devices.ProfibusSlave;
import de.melvelor.connectivity.api.system.properties.FieldbusAddress;
import de.melvelor.register.twincat.database.EntityInfo;
import de.melvelor.register.twincat.database.handler.type.DefaultEntityHandler;
import de.melvelor.register.twincat.database.persistence.generated.EntityType;

import org.apache.log4j.Logger;
import org.jdom.Element;

public abstract class ProfibusSlaveBoxHandlerCommon extends DefaultEntityHandler {

    private final static Logger logger = Logger.getLogger(ProfibusSlaveBoxHandlerCommon.class);
    private final EntityType entityType;
    private final ProfibusSlaveAddressDelegator profibusSlaveAddressDelegator;

    /**
     * Creates a new handler for Profibus slave boxes.
     *
     * @param entityType           the entity type
     * @param fieldbusAddressValue the fieldbus address, 0 if none is to be set
     */
    protected ProfibusSlaveBoxHandlerCommon(final EntityType entityType, int fieldbusAddressValue) {

        super(entityType, Box.class);
        this.entityType = entityType;
        // The int is copied at construction, so later calls keep using the number passed here.
        this.profibusSlaveAddressDelegator = new ProfibusSlaveAddressDelegator("FieldbusAddress", fieldbusAddressValue);
    }

    public boolean isHandlerForEntity(final Entity entity) {

        // The superclass was constructed with Box.class and is asked first; the casts below treat
        // the entity as a Box.
        if (!super.isHandlerForEntity(entity))
            return false;

        logger.debug("");
        logger.debug(((Box) entity).getName());
        logger.debug(((Box) entity).getPath());
        // isAssignableFrom also accepts subclasses of ProfibusSlave as the device class, not only
        // ProfibusSlave itself.
        final boolean assignable = ProfibusSlave.class.isAssignableFrom(((Box) entity).getDeviceClass());
        logger.debug("assignable " + assignable);

        return assignable;
    }

    public EntityInfo getEntityInfo(final Entity entity) {

        logger.debug("getEntityInfo" + this.entityType.getName());

        FieldbusAddress fieldbusAddress = null;
        // A new element is created on every call; for number 0 it is null and fieldbusAddress
        // stays null.
        final Element profibusAdressElement = profibusSlaveAddressDelegator.createProfibusAddress();
        if (profibusAdressElement != null) {

            fieldbusAddress = new FieldbusAddress() {
                public Element toJDomElement() {
                    return profibusAdressElement;
                }
            };
        }
        // Only the name and the last argument, the fieldbus address, are filled in; configuration,
        // both assignment collections and the station number are passed as null.
        return new EntityInfo(this.entityType.getName(), null, null, null, null, fieldbusAddress);
    }
}
