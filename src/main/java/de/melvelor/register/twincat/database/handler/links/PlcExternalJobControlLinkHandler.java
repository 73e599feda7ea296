/*
 * Copies every link template into a link definition between the PLC project and the box. The
 * PLC-side name is prefixed with the project path and the box-side name with the box path, each
 * joined by '^'. Names are not altered, so any placeholder text in the templates passes through as
 * it is.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.Box;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.ArrayList;
import java.util.List;

/**
 * links the PLC variables for external job control to the given box
 */
public class PlcExternalJobControlLinkHandler extends AbstractLinkHandler<PLCProject, Box> {
    public PlcExternalJobControlLinkHandler(VariableLink[] variableLinks) {
        super(variableLinks);
    }

    @Override
    public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, Box profibusSlaveBox) {
        List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();
        // One definition per template, in template order; an empty template array gives an empty
        // list.
        for (VariableLink link : variableLink) {
            variableLinkDefinitions.add(
                    new VariableLinkDefinition(link.getBitOffsetA(), link.getBitOffsetB(),
                            link.getBitSize(), plcProject.getPath() + "^" + link.getVarA(),
                            profibusSlaveBox.getPath() + "^" + link.getVarB()));
        }
        return variableLinkDefinitions;
    }
}
