/*
 * Links PLC RTC variables to reference switch inputs on an EtherCAT box. For each print unit,
 * getChannelList checks whether the box port belongs to the unit's length motor, or else its side
 * motor. When that motor's reference switch is enabled, it adds RTC index 2*i+1 for length or
 * 2*i+2 for side. createLinkDefinitions turns each RTC index back into a print unit, picks input
 * channel 1 to 4 from that unit and expands each template. An empty channel list yields an empty
 * result.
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

public class PlcReferenceSwitchLinkHandler extends
AbstractLinkHandler<PLCProject, EtherCATBox> {
	private static final Logger log = Logger.getLogger(PlcReferenceSwitchLinkHandler.class);

	/**
	 * Supplies the print unit count and the length and side motor configurations that
	 * getChannelList reads on every call.
	 */
	private final IMotorConfigurationFacade motorConfigurations;

	public PlcReferenceSwitchLinkHandler(VariableLink[] variableLinks,
			IMotorConfigurationFacade motorConfigurations) {
		super(variableLinks);
		this.motorConfigurations = motorConfigurations;
	}

	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(
			final PLCProject plcProject, final EtherCATBox terminal) {
		final int motorPort = terminal.getAddress();
		final List<VariableLinkDefinition> variableLinkDefinitions =
			new ArrayList<VariableLinkDefinition>();

		final List<Integer> terminalChannelList = getChannelList(motorPort);
		if (terminalChannelList.isEmpty()) {
			log.debug("no reference switch configured with port "+motorPort+", skip linking "+plcProject.getPath()+"-"+terminal.getPath());
			return variableLinkDefinitions;
		}
		// The list is ordered by print unit, and each unit contributes at most one RTC index.
		for (final Integer index : terminalChannelList) {
			final int channelIndex = index;
			for (final VariableLink link: variableLink) {
				// channels 2*i+1 (length) and 2*i+2 (side) both map to print unit i
				final int printUnit = (int) Math.round(channelIndex / 2.0)-1;
				final int inputChannel = (1+(printUnit%4));
				// Worked example: RTC 5 (length of unit 2) gives round(2.5)-1 = 2, and RTC 6 gives
				// round(3.0)-1 = 2, so both use channel 1+(2%4)=3. Math.round rounds halves up,
				// which folds the odd index onto the same unit. The PLC path receives the RTC
				// index itself, not the unit.
				final String plcVarPath = link.getVarA().replaceAll("#RTC_INDEX#",
												Integer.toString(channelIndex));
				final String referenceSwitchVarPath = link.getVarB().replaceAll("#CHANNEL#",
												Integer.toString(inputChannel));

				variableLinkDefinitions.add(new VariableLinkDefinition(
					link.getBitOffsetA(), link.getBitOffsetB(), link.getBitSize(),
						plcProject.getPath() + '^' + plcVarPath,
						terminal.getPath() + '^' + referenceSwitchVarPath));
			}
		}

		return variableLinkDefinitions;
	}

	private List<Integer> getChannelList(int port) {
		final List<Integer> channelList = new ArrayList<Integer>();
		for (int i = 0; i < motorConfigurations.getNumberofPrintUnits(); ++i) {
			// Because of the else-if, the side motor is checked only when the length motor's port
			// differs. A length motor on this port with its switch disabled therefore hides a side
			// motor on the same port.
			if(port == motorConfigurations.getMotorConfigurationLength(i).getReferenceSwitchBoxId().getPortNumber()){
				if (motorConfigurations.getMotorConfigurationLength(i).isReferenceSwitchEnabled()) {
					channelList.add(Integer.valueOf(2*i+1));
				}
			} else if(port == motorConfigurations.getMotorConfigurationSide(i).getReferenceSwitchBoxId().getPortNumber()){
				if (motorConfigurations.getMotorConfigurationSide(i).isReferenceSwitchEnabled()) {
					channelList.add(Integer.valueOf(2*i+2));
				}
			}
		}
		return channelList;
	}
}
