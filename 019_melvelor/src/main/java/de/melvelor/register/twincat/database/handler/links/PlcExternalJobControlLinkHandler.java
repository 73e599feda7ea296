/*
 * Turns each stored variable link into a definition between a PLC project and a box without any
 * placeholder substitution or address lookup. The PLC-side name gets the project path and the
 * box-side name gets the box path, each joined with "^". The result has one definition per stored
 * link, so an empty link array gives an empty list.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.Box;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.ArrayList;
import java.util.List;

public class PlcExternalJobControlLinkHandler extends AbstractLinkHandler<PLCProject, Box> {

  public PlcExternalJobControlLinkHandler(VariableLink[] variableLinks) {
    super(variableLinks);
  }

  @Override
  public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, Box profibusSlaveBox) {
    List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();
    for (VariableLink link : variableLink) {
      variableLinkDefinitions.add(new VariableLinkDefinition(link.getBitOffsetA(), link.getBitOffsetB(),
          link.getBitSize(), plcProject.getPath() + "^" + link.getVarA(),
          profibusSlaveBox.getPath() + "^" + link.getVarB()));
    }
    return variableLinkDefinitions;
  }
}
