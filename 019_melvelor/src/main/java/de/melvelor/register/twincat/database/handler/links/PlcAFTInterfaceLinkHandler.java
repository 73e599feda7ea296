/*
 * Builds the links that wire a PLC project's channel variables to the channels of one interface
 * box. Each link template carries a "#RTC_CHANNEL#" placeholder on both sides. For each box
 * channel from 1 to 30, the box side gets that channel number. The PLC side gets the number
 * shifted by an offset derived from the configured start unit, so the box's channels map onto a
 * later window of the PLC's 40 channels.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.Box;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.service.IGlobalControlServiceFacade;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.ArrayList;
import java.util.List;

/**
 * Link PLC with the AFT interface box
 * 
 */
public class PlcAFTInterfaceLinkHandler
        extends AbstractLinkHandler<PLCProject, Box> {

    private static final int NUMBER_OF_SUPPORTED_CHANNELS = 30;
    private static final int NUMBER_OF_PLC_CHANNELS = 40;
    private final int numberOfPlcChannelsToSkip;

    public PlcAFTInterfaceLinkHandler(final VariableLink[] variableLink,
            final IGlobalControlServiceFacade globalControlserviceFacade) {
        super(variableLink);
        // Two PLC channels are skipped per unit before the start unit. For example, start unit 3
        // gives an offset of 4, so box channel 1 links to PLC channel 5 and box channel 30 links
        // to PLC channel 34.
        this.numberOfPlcChannelsToSkip = 2
                * (globalControlserviceFacade.getAftMappingStartUnitId() - 1);
    }

    @Override
    public List<VariableLinkDefinition> createLinkDefinitions(
            final PLCProject plcProject, final Box hcu) {
        List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();

        for (int channelIndex = 1; channelIndex <= NUMBER_OF_SUPPORTED_CHANNELS; channelIndex++) {

            int plcChannelIndex = channelIndex + this.numberOfPlcChannelsToSkip;
            // Box channels whose shifted index passes 40 get no links. With start unit 7 the
            // offset is 12, so box channels 29 and 30 are dropped.
            if (plcChannelIndex > NUMBER_OF_PLC_CHANNELS) {
                continue;
            }

            for (VariableLink link : this.variableLink) {
                String plcVariablePath = link.getVarA().replaceAll(
                        "#RTC_CHANNEL#", Integer.toString(plcChannelIndex));
                String boxVariablePath = link.getVarB().replaceAll(
                        "#RTC_CHANNEL#", Integer.toString(channelIndex));

                // Bit offsets and size are taken unchanged from the template. Each path is the
                // owner's path joined to the variable path with "^".
                variableLinkDefinitions
                        .add(new VariableLinkDefinition(link.getBitOffsetA(),
                                link.getBitOffsetB(), link.getBitSize(),
                                plcProject.getPath() + "^" + plcVariablePath,
                                hcu.getPath() + "^" + boxVariablePath));
            }
        }

        return variableLinkDefinitions;
    }

}
