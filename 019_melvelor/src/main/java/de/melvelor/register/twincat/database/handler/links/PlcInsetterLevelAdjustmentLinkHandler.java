/*
 * Links a PLC project to the EtherCAT terminal used for insetter level adjustment. The terminal
 * address is compared with the level-adjustment box port in each print unit's control service
 * parameters. The first match gives the unit's length channel index, which is written into every
 * PLC-side template. If no unit matches, the handler logs at debug level and returns an empty
 * list.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.MelvelorBusinessException;
import de.melvelor.register.business.service.IServiceExtendedControlFacade;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PlcInsetterLevelAdjustmentLinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {

  private static final Logger log = Logger.getLogger(PlcInsetterLevelAdjustmentLinkHandler.class);
  private final IServiceExtendedControlFacade configurations;
  /**
   * With a zero offset, the returned index is always the odd length-drive number 1+2*puIndex.
   */
  private static final int LENGTH_OFFSET = 0;

  public PlcInsetterLevelAdjustmentLinkHandler(VariableLink[] variableLinks,
                                               IServiceExtendedControlFacade configurations) {
    super(variableLinks);
    this.configurations = configurations;
  }

  @Override
  public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, EtherCATBox terminal) {
    int boxPort = terminal.getAddress();
    List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<VariableLinkDefinition>();

    // A null result means no print unit uses this terminal, or each unit that might have matched
    // threw while its parameters were being read.
    Integer lengthChannelIndex = getLengthChannelIndexForPort(boxPort);

    if (lengthChannelIndex == null) {
      log.debug("no insetter level adjustment configured with port " + boxPort + ", skip linking " +
          plcProject.getPath() + "-" + terminal.getPath());
    } else {
      for (VariableLink link : variableLink) {
        // Only the PLC-side name carries the placeholder. The terminal-side name from getVarB is
        // used as stored.
        String plcVarPath = link.getVarA().replaceAll("#RTC_INDEX#", lengthChannelIndex
            .toString());
        String motorFeedbackVarPath = link.getVarB();

        variableLinkDefinitions.add(new VariableLinkDefinition(link.getBitOffsetA(), link.getBitOffsetB(),
            link.getBitSize(), plcProject.getPath() + "^" + plcVarPath, terminal.getPath()
            + "^" + motorFeedbackVarPath));
      }
    }
    return variableLinkDefinitions;
  }

  private Integer getLengthChannelIndexForPort(final int port) {
    for (int puIndex = 0; puIndex < configurations.getNumberOfPrintUnits(); puIndex++) {
      // A failure to read one unit's parameters is logged and the scan moves to the next unit, so
      // that unit simply counts as not matching.
      try {
        if (port == configurations.getControlServiceParameters(puIndex).getInsetterLevelAdjustmentBoxId
            ().getPortNumber()) {
          // For example, puIndex 2 gives 1 + 4 + 0 = 5. The first matching unit wins.
          return (1 + (2 * puIndex) + LENGTH_OFFSET);
        }
      } catch (MelvelorBusinessException e) {
        log.error("Caught exception", e);
      }
    }
    return null;
  }
}
