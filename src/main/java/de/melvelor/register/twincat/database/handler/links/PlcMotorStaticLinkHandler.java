/*
 * Adds no behaviour of its own; it forwards the variable links and motor configurations to
 * PlcMotorLinkHandler, fixing the third argument at 1.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.register.domain.config.IMotorConfigurationFacade;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

public class PlcMotorStaticLinkHandler extends PlcMotorLinkHandler {
	
	public PlcMotorStaticLinkHandler(VariableLink[] variableLinks,
			IMotorConfigurationFacade motorConfigurations) {
		super(variableLinks, motorConfigurations, 1);
	}

}
