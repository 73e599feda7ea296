/*
 * Matches ProfibusSlave entities and describes them with the entity type's name, its configuration
 * strings when there are any, and an optional StationNo element. That element comes from the
 * station number given at construction. The delegator turns this number into the element on every
 * getEntityInfo call, and a number of 0 leaves the station number out.
 */
package de.melvelor.register.business.twincat.database.handler.type.common.profibus;

import de.melvelor.connectivity.api.system.configuration.Entity;
import de.melvelor.connectivity.api.system.entities.devices.ProfibusSlave;
import de.melvelor.connectivity.api.system.properties.StationNumber;
import de.melvelor.register.business.twincat.database.ConfigurationData;
import de.melvelor.register.business.twincat.database.EntityInfo;
import de.melvelor.register.business.twincat.database.handler.type.DefaultEntityHandler;
import de.melvelor.register.business.twincat.database.handler.type.externaljobcontrol.ProfibusSlaveDeviceHandlerForExternalJobControl;
import de.melvelor.register.persistence.twincatlinks.generated.EntityType;

import org.apache.log4j.Logger;
import org.jdom.Element;

public abstract class ProfibusSlaveDeviceHandlerCommon extends DefaultEntityHandler {

	/**
	 * Declared protected so that subclasses log through this same logger.
	 */
	protected static final Logger logger = Logger.getLogger(ProfibusSlaveDeviceHandlerForExternalJobControl.class);

	private final ProfibusSlaveAddressDelegator profibusSlaveAddressDelegator;

	private final EntityType entityType;

	protected ProfibusSlaveDeviceHandlerCommon(EntityType entityType, int profibusStationNumber) {
		super(entityType, ProfibusSlave.class);
		this.entityType = entityType;
		this.profibusSlaveAddressDelegator = new ProfibusSlaveAddressDelegator("StationNo", profibusStationNumber);
	}

	@Override
	public boolean isHandlerForEntity(Entity entity) {
		// Entities refused by the superclass check are logged and rejected before the instanceof
		// test runs.
		if (!super.isHandlerForEntity(entity)) {
			if (logger.isDebugEnabled())
				logger.debug("not a handler:" + entity);
			return false;
		}
		if (logger.isDebugEnabled())
			logger.debug("is handler " + (entity instanceof ProfibusSlave) + "; " + entity);
		// Even after the superclass check passes, the entity itself must be a ProfibusSlave.
		return (entity instanceof ProfibusSlave);
	}

	@Override
	public EntityInfo getEntityInfo(Entity entity) {

		if (logger.isDebugEnabled())
			logger.debug("getting entity info for entity " + entity.toString());

		ConfigurationData configurationData;
		// With no configuration strings the result carries null rather than an empty
		// ConfigurationData.
		if (this.entityType.getConfigurationXmlStringCount() == 0) {
			configurationData = null;
		} else {
			configurationData = new ConfigurationData(this.entityType.getConfigurationXmlString());
		}

		StationNumber stationNumber = null;
		// The element is named StationNo here, whereas the box handler uses FieldbusAddress with
		// the same delegator.
		final Element profibusAdressElement = this.profibusSlaveAddressDelegator.createProfibusAddress();
		if (profibusAdressElement != null) {
			stationNumber = new StationNumber() {
				public Element toJDomElement() {
					return profibusAdressElement;
				}
			};
		}

		// Both assignment lists and the fieldbus address are null; the station number is also null
		// when the constructor value was 0.
		return new EntityInfo(
				this.entityType.getName(),
				configurationData,
				null,
				null,
				stationNumber,
				null);
	}
}
