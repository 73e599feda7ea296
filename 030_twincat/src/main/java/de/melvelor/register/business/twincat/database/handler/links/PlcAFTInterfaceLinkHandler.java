/*
 * Links up to 30 AFT terminal channels to PLC channels, shifted by an offset derived from the
 * configured start unit. For each terminal channel, every VarLink template yields one definition,
 * with a channel number put into both variable names.
 */
package de.melvelor.register.business.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.Box;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.twincat.database.VarLink;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;

import java.util.ArrayList;
import java.util.List;

/**
 * Links the AFT interface terminal channels to the PLC channels, starting at
 * the PLC channel given by the configured AFT mapping start unit.
 */
public class PlcAFTInterfaceLinkHandler extends AbstractLinkHandler<PLCProject, Box> {

    private static final int NUMBER_OF_SUPPORTED_CHANNELS = 30;
    private static final int NUMBER_OF_PLC_CHANNELS = 40;
    /**
     * Computed once at construction. Start unit 3 gives 2 * (3 - 1) = 4, so terminal channel 1
     * maps to PLC channel 5. Start unit 1 gives no shift.
     */
    private final int numberOfPlcChannelsToSkip;

    public PlcAFTInterfaceLinkHandler(VarLink[] variableLink, IGlobalControlServiceFacade globalControlserviceFacade) {
        super(variableLink);
        numberOfPlcChannelsToSkip = 2 * (globalControlserviceFacade.getAftMappingStartUnitId() - 1);
    }

    @Override
    public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, Box terminal) {
        List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();

        for (int channelIndex = 1; channelIndex <= NUMBER_OF_SUPPORTED_CHANNELS; channelIndex++) {
            int plcChannelIndex = channelIndex + numberOfPlcChannelsToSkip;
            // With a shift of 12, channel 29 maps to 41 and the loop ends, so only 28 channels are
            // linked. Later channels could only map higher.
            if (plcChannelIndex > NUMBER_OF_PLC_CHANNELS) {
                // there are no more PLC channels, stop, do not create more links
                break;
            }
            for (VarLink link : variableLink) {
                // replaceAll reads the placeholder as a regular expression. The PLC side takes the
                // shifted index and the terminal side the unshifted one.
                final String plcVariablePath = link.getVarA().replaceAll("#RTC_CHANNEL#", Integer.toString(plcChannelIndex));
                final String boxVariablePath = link.getVarB().replaceAll("#RTC_CHANNEL#", Integer.toString(channelIndex));
                variableLinkDefinitions
                    .add(new VariableLinkDefinition((int)link.getBitOffsetA(), // PLC output variable
                                                    (int)link.getBitOffsetB(), // beckhoff terminal input variable
                                                    (int)link.getBitSize(),
                                                    plcProject.getPath() + "^" + plcVariablePath,
                                                    terminal.getPath() + "^" + boxVariablePath));
            }
        }
        return variableLinkDefinitions;
    }
}
