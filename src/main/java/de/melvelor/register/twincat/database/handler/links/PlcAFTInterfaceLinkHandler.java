/*
 * Links box channels 1 to 30 to PLC channels that are shifted by an offset taken from the
 * configured start unit id. For each channel, every template is instantiated with the channel
 * number in place of the placeholder.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.Box;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.ArrayList;
import java.util.List;

public class PlcAFTInterfaceLinkHandler extends
		AbstractLinkHandler<PLCProject, Box> {

	private static final int NUMBER_OF_SUPPORTED_CHANNELS = 30;

	private static final int NUMBER_OF_PLC_CHANNELS = 40;

	/**
	 * Two PLC channels per unit before the start unit. A start unit id of 3 gives 2*(3-1)=4, so
	 * box channel 1 maps to PLC channel 5. Start unit 1 gives no shift.
	 */
	private final int numberOfPlcChannelsToSkip;

	public PlcAFTInterfaceLinkHandler(VariableLink[] variableLink,
			IGlobalControlServiceFacade globalControlserviceFacade) {
		super(variableLink);

		numberOfPlcChannelsToSkip = 2 * (globalControlserviceFacade
				.getAftMappingStartUnitId() - 1);
	}

	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(
			PLCProject plcProject, Box box) {
		List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<VariableLinkDefinition>();

		for (int channelIndex = 1; channelIndex <= NUMBER_OF_SUPPORTED_CHANNELS; channelIndex++) {

			int plcChannelIndex = channelIndex + numberOfPlcChannelsToSkip;
			// PLC channels above 40 are skipped. With an offset of 20, only box channels 1 to 20
			// are linked.
			if (plcChannelIndex > NUMBER_OF_PLC_CHANNELS) {
				continue;
			}

			for (VariableLink link : variableLink) {
				// replaceAll treats the pattern as a regex, but '#' is not special in it, so the
				// placeholder is replaced literally: the PLC side gets the shifted index and the
				// box side the raw channel.
				String plcVariablePath = link.getVarA().replaceAll(
						"#RTC_CHANNEL#", Integer.toString(plcChannelIndex));
				String boxVariablePath = link.getVarB().replaceAll(
						"#RTC_CHANNEL#", Integer.toString(channelIndex));
				variableLinkDefinitions.add(new VariableLinkDefinition(link
						.getBitOffsetA(), link.getBitOffsetB(), link
						.getBitSize(), plcProject.getPath() + "^"
						+ plcVariablePath, box.getPath() + "^"
						+ boxVariablePath));
			}
		}
		return variableLinkDefinitions;
	}
}
