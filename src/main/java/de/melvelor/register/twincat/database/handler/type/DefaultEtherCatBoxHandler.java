/*
 * Names EtherCAT boxes from the handler description and the box address, using the shared
 * formatting helper of its base class.
 */
package de.melvelor.register.twincat.database.handler.type;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.register.twincat.database.handler.type.common.ethercat.AbstractEtherCatBoxHandler;
import de.melvelor.register.twincat.database.persistence.generated.CanOpenIdBoxType;

public class DefaultEtherCatBoxHandler extends AbstractEtherCatBoxHandler {

	public DefaultEtherCatBoxHandler(CanOpenIdBoxType type) {
		super(type);
	}

	@Override
	protected String createName(EtherCATBox box) {
		// Boxes without an address are named with 0, and both middle name parts are left empty.
		String name = createFormattedName(this.getDescription(), 
						"",
						"",
                        box.hasAddress() ? box.getAddress() : 0);
		
		return name;
	}
}
