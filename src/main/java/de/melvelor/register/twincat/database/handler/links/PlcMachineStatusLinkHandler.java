/*
 * Links PLC variables to the one EtherCAT box whose address equals the hardware-inputs slave
 * address. That address is read from the global control service facade when the handler is built.
 * Any other box gets an empty list. The matching box gets one definition per template, with both
 * variables used as written.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PlcMachineStatusLinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {
    private static final Logger log = Logger.getLogger(PlcMachineStatusLinkHandler.class);

    /**
     * The address is copied into an int at construction, so a later change in the facade's value
     * does not reach this handler.
     */
    private final int machineStatusPort;

    public PlcMachineStatusLinkHandler(VariableLink[] variableLinks, IGlobalControlServiceFacade globalControlServiceFacade) {
        super(variableLinks);
        machineStatusPort = globalControlServiceFacade.getHwInputsSlaveAddress();
    }

    @Override
    public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, EtherCATBox terminal) {
        List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();

        // Boxes are told apart only by address; a box at another address is skipped without
        // logging.
        if (terminal.getAddress() != machineStatusPort) {
            return variableLinkDefinitions;
        }

        log.debug("The exemplar port is " + terminal.getAddress() + " -> seems to be the MachineStatus Input Box");

        // No placeholders are substituted, so a template containing one is linked literally.
        for (VariableLink link : variableLink) {
            variableLinkDefinitions.add(
                    new VariableLinkDefinition(link.getBitOffsetA(), link.getBitOffsetB(), link.getBitSize(), plcProject.getPath() + "^" + link.getVarA(), terminal.getPath() + "^" + link.getVarB())
            );
        }

        return variableLinkDefinitions;
    }
}
