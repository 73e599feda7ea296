/*
 * Turns each link template into a link definition between the PLC project and the given box. The
 * template variable names are used unchanged, each prefixed with its owner's path and a '^'
 * separator. The box contributes only its path, so the result has one entry per template, in
 * template order.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.Box;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.ArrayList;
import java.util.List;

public class PlcDimudriveInterfaceLinkHandler extends AbstractLinkHandler<PLCProject, Box> {
    public PlcDimudriveInterfaceLinkHandler(VariableLink[] variableLinks) {
        super(variableLinks);
    }

    @Override
    public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, Box profibusSlaveBox) {
        List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();
        for (VariableLink link : variableLink) {
            variableLinkDefinitions.add(
                    new VariableLinkDefinition(link.getBitOffsetA(), link.getBitOffsetB(),
                            link.getBitSize(), plcProject.getPath() + "^" + link.getVarA(),
                            profibusSlaveBox.getPath() + "^" + link.getVarB()));
        }
        return variableLinkDefinitions;
    }
}
