/*
 * Links a PLC project to an EtherCAT terminal that serves as the insetter drive enable box for one
 * or more drives. The terminal address is matched against the enable-box port of each print unit's
 * length and side motor configuration, which gives a list of channel indices. For each channel,
 * every stored link is expanded by putting the channel index into the PLC template and a terminal
 * input channel number into the box template. A terminal with no matching drive gives an empty
 * list and a debug message.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.service.IMotorConfigurationFacade;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PlcInsetterDriveEnableLinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {

  private static final Logger log = Logger.getLogger(PlcInsetterDriveEnableLinkHandler.class);
  private final IMotorConfigurationFacade motorConfigurations;

  public PlcInsetterDriveEnableLinkHandler(VariableLink[] variableLinks,
                                           IMotorConfigurationFacade motorConfigurations) {
    super(variableLinks);
    this.motorConfigurations = motorConfigurations;
  }

  @Override
  public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, EtherCATBox terminal) {
    int boxPort = terminal.getAddress();

    List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();
    // A single terminal can serve several drives, so the lookup returns every matching channel,
    // not just the first one.
    List<Integer> channelIndexList = getChannelIndexFromPort(boxPort);
    // The lookup never returns null, so in practice only the empty check decides this branch.
    if (channelIndexList == null || channelIndexList.isEmpty()) {
      log.debug("no insetter drive enable terminal configured with port " + boxPort + ", skip linking " +
          plcProject.getPath() + "-" + terminal.getPath());
    } else {
      // The output is ordered by channel first and by stored link second, so its size is the
      // number of matching channels times the number of links.
      for (int channelIndex : channelIndexList) {
        for (VariableLink link : variableLink) {
          // Channels 2i+1 and 2i+2 both give ((i+1) % 4), where 0 becomes 4. Channel 1 or 2 gives
          // 1, channel 7 or 8 gives 4, and channel 9 wraps back to 1, so the terminal inputs run 1
          // to 4.
          int inputChannel = (((channelIndex + 1) / 2) % 4 == 0) ? 4 : ((((channelIndex + 1) / 2) % 4));
          // The channel index is already one-based (odd for length, even for side), so it is
          // inserted without adjustment.
          String plcVarPath = link.getVarA().replaceAll("#RTC_INDEX#",
              Integer.toString(channelIndex));
          String insetterDriveEnableVarPath = link.getVarB().replaceAll("#CHANNEL#",
              Integer.toString(inputChannel));

          variableLinkDefinitions.add(new VariableLinkDefinition(link.getBitOffsetA(), link.getBitOffsetB(),
              link.getBitSize(), plcProject.getPath() + "^" + plcVarPath,
              terminal.getPath() + "^" + insetterDriveEnableVarPath));
        }
      }
    }
    return variableLinkDefinitions;
  }

  /**
   * @return channel indices of the length and side drives whose insetter drive enable terminal uses the given port
   */
  private List<Integer> getChannelIndexFromPort(final int port) {
    List<Integer> result = new ArrayList<>();
    for (int i = 0; i < motorConfigurations.getNumberofPrintUnits(); i++) {
      if (motorConfigurations.getMotorConfigurationLength(i).getInsetterDriveEnableBoxId().getPortNumber() == port) {
        // Length drives get odd indices 1+2i. The side check below is not exclusive, so when both
        // drives of a unit use this port, both 1+2i and 2+2i are added.
        result.add(1+(2*i));
      }
      if (motorConfigurations.getMotorConfigurationSide(i).getInsetterDriveEnableBoxId().getPortNumber() == port) {
        result.add(2+(2*i));
      }
    }
    return result;
  }
}
