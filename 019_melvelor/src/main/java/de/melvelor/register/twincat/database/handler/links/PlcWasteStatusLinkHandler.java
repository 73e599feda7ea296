/*
 * Links a PLC project to the EtherCAT box whose address equals the hardware outputs slave address,
 * which the global control service facade supplies when the handler is built. For any other box no
 * link is made. For the matching box every stored link is used as it is, with both variable paths
 * prefixed by their owner's path.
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

public class PlcWasteStatusLinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {
    private static final Logger log = Logger.getLogger(PlcWasteStatusLinkHandler.class);

    private final int wasteStatusPort;

    public PlcWasteStatusLinkHandler(final VariableLink[] variableLinks, final IGlobalControlServiceFacade globalControlServiceFacade) {
        super(variableLinks);
        // Read once here, so a slave address that changes later does not affect this handler
        // instance.
        this.wasteStatusPort = globalControlServiceFacade.getHwOutputsSlaveAddress();
    }

    @Override
    public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, EtherCATBox terminal) {
        final List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();

        // Only a terminal whose address equals the stored slave address is treated as the waste
        // status output box.
        if (terminal.getAddress() != this.wasteStatusPort) {
            return variableLinkDefinitions;
        }
        log.debug("The exemplar port is " + terminal.getAddress() + " -> seems to be the WasteStatus Output Box");

        // There is no placeholder substitution or channel filtering: each stored link becomes one
        // definition, with its offsets and bit size copied.
        for (VariableLink link : this.variableLink) {
            variableLinkDefinitions.add(new VariableLinkDefinition(
                    link.getBitOffsetA(), link.getBitOffsetB(), link.getBitSize(),
                    plcProject.getPath() + "^" + link.getVarA(), terminal.getPath() + "^" + link.getVarB()));
        }

        return variableLinkDefinitions;
    }
}
