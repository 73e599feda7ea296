/*
 * Links insetter drive enable signals from the PLC to an EtherCAT terminal. For each print unit,
 * the length and side motor configurations each name a box port. Every port equal to the terminal
 * address contributes a channel index: odd (1 + 2i) for the length axis and even (2 + 2i) for the
 * side axis. Each channel index is then combined with every link template. The PLC index
 * placeholder receives the channel index, and the terminal channel placeholder receives a number
 * from 1 to 4.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.domain.config.IMotorConfigurationFacade;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class handles the linking of insetter drive enable signals for length and side axis
 */

public class PlcInsetterDriveEnableLinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {

    private static final Logger log = Logger.getLogger(PlcInsetterDriveEnableLinkHandler.class);

    private final IMotorConfigurationFacade motorConfigurations;

    public PlcInsetterDriveEnableLinkHandler(VariableLink[] variableLinks, IMotorConfigurationFacade motorConfigurations) {
        super(variableLinks);
        this.motorConfigurations = motorConfigurations;
    }

    @Override
    public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, EtherCATBox terminal) {
        int boxPort = terminal.getAddress();
        List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();

        List<Integer> channelIndexList = getChannelIndexFromPort(boxPort);
        // Reached when neither axis of any print unit uses this box port.
        if (channelIndexList == null || channelIndexList.isEmpty()) {
            log.debug("no insetter drive enable terminal configured with port " + boxPort + ", skip linking " + plcProject.getPath() + "-" + terminal.getPath());
            return variableLinkDefinitions;
        }
        for (int channelIndex : channelIndexList) {
            for (VariableLink link : variableLink) {
                // The length and side axes of one print unit get the same channel. For print unit
                // 0, indices 1 and 2 both give 1 (2/2 and 3/2 in integer division). For print unit
                // 3, indices 7 and 8 both give 4 % 4 = 0, which becomes 4. The result is the print
                // unit index mod 4, plus one.
                int inputChannel = (((channelIndex + 1) / 2) % 4);
                if (inputChannel == 0) {
                    inputChannel = 4;
                }
                // The PLC side receives the raw channel index, for example "7" for the length axis
                // of print unit 3.
                String plcVarPath = link.getVarA().replaceAll("#RTC_INDEX#", Integer.toString(channelIndex));
                String insetterDriveEnableVarPath = link.getVarB().replaceAll("#CHANNEL#", Integer.toString(inputChannel));

                variableLinkDefinitions.add(
                        new VariableLinkDefinition(link.getBitOffsetA(), link.getBitOffsetB(),
                                link.getBitSize(), plcProject.getPath() + "^" + plcVarPath,
                                terminal.getPath() + "^" + insetterDriveEnableVarPath));
            }
        }
        return variableLinkDefinitions;
    }

    /**
     * Entries are added per print unit, length before side, so the list is ascending and can hold
     * both axes of one unit.
     */
    private List<Integer> getChannelIndexFromPort(int port) {
        List<Integer> result = new ArrayList<>();
        for (int i = 0; i < motorConfigurations.getNumberofPrintUnits(); i++) {
            if (motorConfigurations.getMotorConfigurationLength(i).getInsetterDriveEnableBoxId().getPortNumber() == port) {
                result.add(1 + (2 * i));
            }
            if (motorConfigurations.getMotorConfigurationSide(i).getInsetterDriveEnableBoxId().getPortNumber() == port) {
                result.add(2 + (2 * i));
            }

        }
        return result;
    }

}
