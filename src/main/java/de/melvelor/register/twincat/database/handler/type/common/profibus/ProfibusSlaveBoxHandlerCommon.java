/*
 * Handles Box entities whose device class is a Profibus slave type. For such a box it reports the
 * entity type name together with a fieldbus address. The address element comes from a delegator
 * created with the "FieldbusAddress" key and the value passed to the constructor, so subclasses
 * choose the address.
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

/**
 * Base handler for Profibus slave boxes (PNO-Slaves).
 */
public abstract class ProfibusSlaveBoxHandlerCommon extends DefaultEntityHandler {

    private static final Logger logger = Logger.getLogger(ProfibusSlaveBoxHandlerCommon.class);

    private final EntityType entityType;
    private final ProfibusSlaveAddressDelegator profibusSlaveAddressDelegator;

    /**
     * The entity type is passed to the base handler with Box as the entity class and is also kept
     * here for its name.
     */
    protected ProfibusSlaveBoxHandlerCommon(EntityType entityType, final int fieldbusAddressValue) {
        super(entityType, Box.class);
        this.entityType = entityType;
        this.profibusSlaveAddressDelegator = new ProfibusSlaveAddressDelegator("FieldbusAddress", fieldbusAddressValue);
    }

    @Override
    public boolean isHandlerForEntity(Entity entity) {
        if (super.isHandlerForEntity(entity)) {
            // This is reached only after the base handler has accepted the entity. The box is then
            // accepted only if its device class is ProfibusSlave or a subtype of it.
            boolean assignable = ProfibusSlave.class.isAssignableFrom(((Box)entity).getDeviceClass());
            // The guard skips building the message string when debug logging is off.
            if (logger.isDebugEnabled()) {
                Box box = ((Box)entity);
                logger.debug(box.getPath() + " - " + box.getName() + ", assignable: " + assignable);
            }
            return assignable;

        }
        return false;
    }

    @Override
    public EntityInfo getEntityInfo(Entity entity) {
        if (logger.isDebugEnabled()) {
            logger.debug("getEntityInfo:" + this.entityType.getName());
        }

        // Stays null when the delegator yields no element, and the EntityInfo then carries no
        // fieldbus address.
        FieldbusAddress fieldbusAddress = null;
        final Element profibusAdressElement = profibusSlaveAddressDelegator.createProfibusAddress();
        if (profibusAdressElement != null) {
            // The anonymous FieldbusAddress returns the same element instance on every call.
            fieldbusAddress = new FieldbusAddress() {
                @Override
                public Element toJDomElement() {
                    return profibusAdressElement;
                }
            };
        }

        // Only the name and the fieldbus address are set; every other argument is null.
        return new EntityInfo(this.entityType.getName(), null, null, null, null, fieldbusAddress);
    }
}
