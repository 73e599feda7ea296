/*
 * Key colour handler covering colours 5 to 8. Its only job is to choose the slave address from the
 * global control service. Building the link definitions is left to
 * AbstractPlcKeyColourLinkHandler.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.service.IGlobalControlServiceFacade;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.List;

public class PlcKeyColour5To8LinkHandler extends AbstractPlcKeyColourLinkHandler {

  public PlcKeyColour5To8LinkHandler(VariableLink[] variableLinks, IGlobalControlServiceFacade
      globalControlServiceFacade) {
    // The facade supplies the 5-to-8 slave address once, at construction time.
    super(variableLinks, globalControlServiceFacade.getOutKeycolour5To8SlaveAddress());
  }

  @Override
  public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, EtherCATBox box) {
    // The request is forwarded unchanged to the shared base-class logic.
    return super.performCreateLinkDefinitions(plcProject, box);
  }
}
