/*
 * Builds PLC-to-terminal variable links for motor reference switches wired to one EtherCAT box.
 * createLinkDefinitions uses the box address as the port and asks getChannelList which length or
 * side motors have an enabled reference switch on that port. It then expands every variable link
 * template once per such channel. The PLC side replaces #RTC_INDEX# with the channel index, and
 * the terminal side replaces #CHANNEL# with the input channel; each path is prefixed with its
 * owner's path and a '^'.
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

public class PlcReferenceSwitchLinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {

	private static final Logger log = Logger.getLogger(PlcReferenceSwitchLinkHandler.class);

	private final IMotorConfigurationFacade motorConfigurations;


	public PlcReferenceSwitchLinkHandler(VariableLink[] variableLinks, IMotorConfigurationFacade motorConfigurations) {
		super(variableLinks);
		this.motorConfigurations = motorConfigurations;
	}


	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, EtherCATBox terminal) {
		int motorPort = terminal.getAddress();
		List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<VariableLinkDefinition>();

		final List<Integer> terminalChannelList = getChannelList(motorPort);

		if (terminalChannelList.isEmpty()) {
			log.debug("no reference switch configured with port " + motorPort + ", skip linking " + plcProject.getPath() + "-"
					+ terminal.getPath());
			return variableLinkDefinitions;
		}

		// create links for all requested properties according to the application configuration
		for (int channelIndex : terminalChannelList) {
			for (VariableLink link : variableLink) {

				// Recovers the zero-based print unit from either channel. Math.round rounds halves
				// up, so channel 5 gives round(2.5)=3 and channel 6 gives round(3.0)=3, and both
				// map to unit 2.
				int printUnit = (int) Math.round(channelIndex / 2.0) - 1;
				// Wraps the units onto the terminal's four inputs, so a unit's length and side
				// switches land on the same input; for example, unit 5 uses input 2.
				int inputChannel = (1 + printUnit % 4); // channel of any motion terminal goes from 1 to 4

				final String plcVarPath
					= link.getVarA().replaceAll("#RTC_INDEX#", Integer.toString(channelIndex));

				final String referenceSwitchVarPath = link.getVarB().replaceAll("#CHANNEL#", Integer.toString(inputChannel));

				variableLinkDefinitions.add(new VariableLinkDefinition(
					link.getBitOffsetA(),
					link.getBitOffsetB(),
					link.getBitSize(),
					plcProject.getPath() + "^" + plcVarPath,
					terminal.getPath() + "^" + referenceSwitchVarPath));
			}
		}
		return variableLinkDefinitions;
	}

	/**
	 * @return a list of channel indices (may be empty) for a given port. Channel indices range from
	 * 1 to 2*numberOfUnits.
	 */
	private List<Integer> getChannelList(int port) {
		List<Integer> channelList = new ArrayList<Integer>();
		for (int i = 0; i < motorConfigurations.getNumberofPrintUnits(); i++) {
			// The side motor is checked only when the length motor's box sits on a different port,
			// so each unit adds at most one channel.
			if (port == motorConfigurations
				.getMotorConfigurationLength(i)
				.getReferenceSwitchBoxId()
				.getPortNumber()) {
				if (motorConfigurations.getMotorConfigurationLength(i).isReferenceSwitchEnabled()) {
					channelList.add(1 + 2 * i);
				}
			} else if (port == motorConfigurations
				.getMotorConfigurationSide(i)
				.getReferenceSwitchBoxId()
				.getPortNumber()) {
				if (motorConfigurations.getMotorConfigurationSide(i).isReferenceSwitchEnabled()) {
					channelList.add(2 + 2 * i);
				}
			}
		}

		return channelList;
	}
}
