/*
 * Key colour handler for the outputs that the global control service configures as colours 13 to
 * 16. All of the linking work is delegated to AbstractPlcKeyColourLinkHandler, and this class only
 * supplies the slave address that identifies its box.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.service.IGlobalControlServiceFacade;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.List;

public class PlcKeyColour13To16LinkHandler extends AbstractPlcKeyColourLinkHandler {

  public PlcKeyColour13To16LinkHandler(VariableLink[] variableLinks, IGlobalControlServiceFacade
      globalControlServiceFacade) {
    // The slave address is read from the facade once, when the handler is constructed.
    super(variableLinks, globalControlServiceFacade.getOutKeycolour13To16SlaveAddress());
  }

  @Override
  public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, EtherCATBox box) {
    // Delegates to the shared base-class routine with no extra work.
    return super.performCreateLinkDefinitions(plcProject, box);
  }
}
