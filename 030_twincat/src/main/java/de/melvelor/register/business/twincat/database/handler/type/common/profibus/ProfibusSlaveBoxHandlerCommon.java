/*
 * Matches boxes whose device class is a ProfibusSlave type and describes them with the entity
 * type's name and, when one is configured, a fieldbus address. The address number is fixed at
 * construction. On each getEntityInfo call the delegator turns it into a FieldbusAddress element.
 */
package de.melvelor.register.business.twincat.database.handler.type.common.profibus;

import de.melvelor.connectivity.api.system.configuration.Entity;
import de.melvelor.connectivity.api.system.entities.devices.Box;
import de.melvelor.connectivity.api.system.entities.devices.ProfibusSlave;
import de.melvelor.connectivity.api.system.properties.FieldbusAddress;
import de.melvelor.register.business.twincat.database.EntityInfo;
import de.melvelor.register.business.twincat.database.handler.type.DefaultEntityHandler;
import de.melvelor.register.persistence.twincatlinks.generated.EntityType;

import org.apache.log4j.Logger;
import org.jdom.Element;

public abstract class ProfibusSlaveBoxHandlerCommon extends DefaultEntityHandler {

	private static final Logger logger = Logger.getLogger(ProfibusSlaveBoxHandlerCommon.class);

	private final EntityType entityType;
	private final ProfibusSlaveAddressDelegator profibusSlaveAddressDelegator;

	protected ProfibusSlaveBoxHandlerCommon(EntityType entityType, int fieldbusAddressValue) {
		super(entityType, Box.class);
		this.entityType = entityType;
		// A value of 0 makes the delegator return no element, so no fieldbus address is reported.
		this.profibusSlaveAddressDelegator = new ProfibusSlaveAddressDelegator("FieldbusAddress", fieldbusAddressValue);
	}

	@Override
	public boolean isHandlerForEntity(Entity entity) {
		if (!super.isHandlerForEntity(entity))
			return false;

		// The Box cast relies on the superclass check, which was set up with Box.class, having
		// passed; the box's device class decides the match, not the entity's own class.
		boolean assignable = ProfibusSlave.class.isAssignableFrom(((Box) entity).getDeviceClass());
		if (logger.isDebugEnabled()) {
			final Box box = (Box) entity;
			logger.debug(box.getPath() + " - " + box.getName() + ", assignable: " + assignable);
		}
		return assignable;
	}

	@Override
	public EntityInfo getEntityInfo(Entity entity) {

		if (logger.isDebugEnabled()) {
			logger.debug("getEntityInfo:" + this.entityType.getName());
		}
		FieldbusAddress fieldbusAddress = null;
		// The entity argument is not read, because the address depends only on the constructor
		// value.
		final Element profibusAdressElement = this.profibusSlaveAddressDelegator.createProfibusAddress();
		if (profibusAdressElement != null) {
			// The anonymous FieldbusAddress captures the element, so repeated calls on one
			// instance return the element built here.
			fieldbusAddress = new FieldbusAddress() {
				public Element toJDomElement() {
					return profibusAdressElement;
				}
			};
		}

		// Only the name and the fieldbus address are set; configuration data, both assignment
		// lists and the station number are null.
		return new EntityInfo(
				this.entityType.getName(),
				null,
				null,
				null,
				null,
				fieldbusAddress);
	}

}
