/*
 * Connects an insetter drive-enable EtherCAT terminal to the PLC for each channel whose length or
 * side motor configuration names the terminal's address as its drive-enable port. Each channel
 * expands every variable link template: the PLC side takes the channel number and the terminal
 * side takes the input number derived from it, so the result holds channels times templates
 * definitions. A terminal without a matching channel is only logged at debug level and gets an
 * empty list.
 */
package de.melvelor.register.business.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.twincat.database.VarLink;
import de.melvelor.register.domain.config.IMotorConfigurationFacade;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PlcInsetterDriveEnableLinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {

    private static final Logger log = Logger.getLogger(PlcInsetterDriveEnableLinkHandler.class);

    private final IMotorConfigurationFacade motorConfigurations;

    public PlcInsetterDriveEnableLinkHandler(VarLink[] variableLinks, IMotorConfigurationFacade motorConfigurations) {
        super(variableLinks);
        this.motorConfigurations = motorConfigurations;
    }

    @Override
    public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, EtherCATBox terminal) {
        int boxPort = terminal.getAddress();
        List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();
        List<Integer> channelIndexList = getChannelIndexFromPort(boxPort);
        if (channelIndexList == null || channelIndexList.isEmpty()) {
            log.debug("no insetter drive enable terminal configured with port " + boxPort + ", skip linking " + plcProject.getPath() + "-" + terminal.getPath());
        } else {
            for (int channelIndex : channelIndexList) {
                for (final VarLink link : variableLink) {
                    // to get the correct drive enable variable of the terminal

                    // channelIndex is counted upon the PLC (starting with 1),
                    // two consecutive channel indices share one input, inputId runs from 1 to 4

                    // channelIndex inputId
                    //  1           1
                    //  2           1
                    //  3           2
                    //  4           2
                    //  5           3
                    //  6           3
                    //  7           4
                    //  8           4
                    //  9           1
                    // 10           1
                    // etc

                    int inputId = ((channelIndex + 1)  / 2) % 4;

                    // A remainder of zero stands for the fourth input: channel 7 gives (8/2)%4 = 0
                    // and channel 8 gives (9/2)%4 = 0, and both map to 4, so the pattern restarts
                    // at channel 9.
                    if (inputId == 0) {
                        inputId = 4;
                    }

                    // Example: channel 10 fills "#RTC_INDEX#" with "10" and "#CHANNEL#" with "1",
                    // since (11/2)%4 = 1.
                    final String plcVarPath = link.getVarA().replaceAll("#RTC_INDEX#", Integer.toString(channelIndex));
                    final String insetterDriveEnableVarPath = link.getVarB().replaceAll("#CHANNEL#", Integer.toString(inputId));
                    final VariableLinkDefinition linkDefinition = new VariableLinkDefinition(
                            (int) link.getBitOffsetA(), (int) link.getBitOffsetB(), (int) link.getBitSize(),
                            plcProject.getPath() + "^" + plcVarPath, terminal.getPath() + "^" + insetterDriveEnableVarPath);

                    variableLinkDefinitions.add(linkDefinition);
                }
            }
        }
        return variableLinkDefinitions;
    }

    /**
     * Adds 1 + 2*i when unit i's length motor uses the port and 2 + 2*i when its side motor does,
     * so one unit can add two channels and several units can share a port; for example, a side
     * match on unit 3 adds 8. The list comes out ascending and is never null.
     */
    private List<Integer> getChannelIndexFromPort(int port) {
        // the channelIndex is counted upon the PLC (see above)!

        final List<Integer> result = new ArrayList<>();
        // Stride between print units, since each unit holds one length channel and one side
        // channel.
        final int PU = 2;
        int i;
        for (i = 0; i < (motorConfigurations.getNumberofPrintUnits()); i++) {
            if (motorConfigurations.getMotorConfigurationLength(i).getInsetterDriveEnableBoxId().getPortNumber() == port) {
                result.add(1 + PU * i);
            }
            if (motorConfigurations.getMotorConfigurationSide(i).getInsetterDriveEnableBoxId().getPortNumber() == port) {
                result.add(2 + PU * i);
            }
        }

        return result;
    }
}
