/*
 * Key colour handler for colours 1 to 4. It passes that group's slave address from the global
 * control service to AbstractPlcKeyColourLinkHandler and forwards every link request to the base
 * class.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.service.IGlobalControlServiceFacade;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.List;

public class PlcKeyColour1To4LinkHandler extends AbstractPlcKeyColourLinkHandler {

  public PlcKeyColour1To4LinkHandler(VariableLink[] variableLinks, IGlobalControlServiceFacade
      globalControlServiceFacade) {
    // The address lookup happens once, when the handler is constructed, not on each link request.
    super(variableLinks, globalControlServiceFacade.getOutKeycolour1To4SlaveAddress());
  }

  @Override
  public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, EtherCATBox box) {
    // This is a plain pass-through to the inherited routine.
    return super.performCreateLinkDefinitions(plcProject, box);
  }
}
