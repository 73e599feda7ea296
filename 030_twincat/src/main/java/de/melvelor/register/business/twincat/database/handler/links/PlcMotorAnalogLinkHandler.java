/*
 * Uses a null motor type, so digital-output matching never succeeds and only a length motor's
 * analog output box can select an index.
 */
package de.melvelor.register.business.twincat.database.handler.links;

import de.melvelor.register.business.twincat.database.VarLink;
import de.melvelor.register.domain.config.IMotorConfigurationFacade;

public class PlcMotorAnalogLinkHandler extends PlcMotorLinkHandler {

	public PlcMotorAnalogLinkHandler(VarLink[] variableLinks, IMotorConfigurationFacade motorConfigurations) {
		super(variableLinks, motorConfigurations, null);
	}

}
