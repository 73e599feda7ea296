/*
 * Binds the motor command interface link handler to the PROFINET fieldbus type. Its links are
 * therefore produced only when the MCI configuration taken from the service facade is enabled and
 * set to PROFINET.
 */
package de.melvelor.register.business.twincat.database.handler.links.motorcommand;

import de.melvelor.register.business.twincat.database.VarLink;
import de.melvelor.register.domain.config.FieldbusConfiguration;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.machine.api.Machine;

public class PlcProfinetMotorCommandInterfaceLinkHandler extends PlcMotorCommandInterfaceLinkHandler {
	public PlcProfinetMotorCommandInterfaceLinkHandler(final VarLink[] variableLinks, final Machine machine, final IGlobalControlServiceFacade serviceFacade) {
		super(variableLinks, machine, serviceFacade.getMCIConfiguration(), FieldbusConfiguration.FieldbusType.PROFINET);
	}
}
