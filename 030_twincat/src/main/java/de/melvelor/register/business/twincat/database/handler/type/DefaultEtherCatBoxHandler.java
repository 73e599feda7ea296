/*
 * Fallback EtherCAT box handler that names a box by its type description alone, leaving the extra
 * name fields empty.
 */
package de.melvelor.register.business.twincat.database.handler.type;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.register.business.twincat.database.handler.type.common.ethercat.AbstractEtherCatBoxHandler;
import de.melvelor.register.persistence.twincatlinks.generated.CanOpenIdBoxType;

public class DefaultEtherCatBoxHandler extends AbstractEtherCatBoxHandler {
	public DefaultEtherCatBoxHandler(final CanOpenIdBoxType entityType) {
		super(entityType);
	}

	@Override
	protected String createName(final EtherCATBox box) {
		// Boxes without an address are named with address 0.
		return this.createFormattedName(this.getDescription(), "", "", box.hasAddress() ? box.getAddress() : 0);
	}
}
