/*
 * Fixes the motor command interface link handler to PROFIBUS, so links are created only when the
 * motor command interface configuration from the service facade is enabled and set to PROFIBUS.
 */
package de.melvelor.register.twincat.database.handler.links.motorcommand;

import de.melvelor.register.domain.config.FieldbusConfiguration;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

/**
 * Handler that creates MCI specific links between PlcProjects and Profibus Fieldbus Boxes
 */
public class PlcProfibusMotorCommandInterfaceLinkHandler extends PlcMotorCommandInterfaceLinkHandler {

    public PlcProfibusMotorCommandInterfaceLinkHandler(final VariableLink[] variableLinks, final Machine machine, final IGlobalControlServiceFacade serviceFacade) {
        // The configuration object is fetched from the facade once, here, and kept by the base
        // class for every later call.
        super(variableLinks, machine, serviceFacade.getMCIConfiguration(), FieldbusConfiguration.FieldbusType.PROFIBUS);
    }
}
