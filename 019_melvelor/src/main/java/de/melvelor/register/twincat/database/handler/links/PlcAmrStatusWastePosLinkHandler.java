/*
 * Links a PLC project to the single EtherCAT box whose address equals the AMR status / waste
 * position slave address from the global configuration. The templates are used verbatim, with no
 * placeholder substitution. For that box, each template becomes a link from the PLC path to the
 * box path, each prefixed with its owner's path and "^". Any other box gets an empty list.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.service.IGlobalControlServiceFacade;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Links the PLC with the IO box responsible for the AmrStatus and WastePos
 * 
 */
public class PlcAmrStatusWastePosLinkHandler
        extends AbstractLinkHandler<PLCProject, EtherCATBox> {

    private final static Logger log = Logger
            .getLogger(PlcAmrStatusWastePosLinkHandler.class);

    private final int terminalPort;

    public PlcAmrStatusWastePosLinkHandler(final VariableLink[] variableLinks,
            final IGlobalControlServiceFacade globalControlServiceFacade) {
        super(variableLinks);
        // The address is read once at construction, so a later change in the configuration only
        // takes effect in a newly built handler.
        this.terminalPort = globalControlServiceFacade
                .getAmrStatusWastePosEtherCATSlaveAddress();
    }

    @Override
    public List<VariableLinkDefinition> createLinkDefinitions(
            final PLCProject plcProject, final EtherCATBox terminal) {

        List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<VariableLinkDefinition>();

        // The Integer address is unboxed and compared by value. A box with any other address gets
        // no links, and a null address throws NullPointerException.
        if (terminal.getAddress() != this.terminalPort) {
            return variableLinkDefinitions;
        }

        log.debug("The terminal address is " + terminal.getAddress()
                + " -> seems to be the AME status Input Box");

        for (VariableLink link : this.variableLink) {
            variableLinkDefinitions.add(new VariableLinkDefinition(
                    link.getBitOffsetA(), link.getBitOffsetB(),
                    link.getBitSize(), plcProject.getPath() + "^"
                            + link.getVarA(),
                    terminal.getPath() + "^" + link.getVarB()));
        }

        return variableLinkDefinitions;
    }

}
