package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.service.IMotorConfigurationFacade;
import de.melvelor.register.business.service.MotorConfiguration;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Implementation of ILinkHandler for links between for PLC motor feedback variables and motor feedback box.
 * 
 * 
 */
public class PlcMotorFeedbackLinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {

	private static final Logger log = Logger.getLogger(PlcMotorFeedbackLinkHandler.class);

	private final IMotorConfigurationFacade motorConfigurations;

	private static final int LENGTH_OFFSET = 0;
	private static final int SIDE_OFFSET = 1;

	/**
	 * Constructor.
	 */
	public PlcMotorFeedbackLinkHandler(VariableLink[] variableLinks, IMotorConfigurationFacade motorConfigurations) {
		super(variableLinks);
		this.motorConfigurations = motorConfigurations;
	}

	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(final PLCProject plcProject, final EtherCATBox terminal) {

		int motorPort = terminal.getAddress();

		List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<VariableLinkDefinition>();

		// The index is null when no print unit has limit switches on this port. The box then gets
		// no links.
		Integer rtcIndex = getRtcIndexFromPort(motorPort);
		if (rtcIndex == null) {
			log.debug("no motor feedback configured with port " + motorPort + ", skip linking " + plcProject.getPath() + '-' + terminal.getPath());
			return variableLinkDefinitions;
		}

		for (VariableLink link : variableLink) {
			// Every #RTC_INDEX# in varA is replaced; varB is used as given.
			String plcVarPath = link.getVarA().replaceAll("#RTC_INDEX#", rtcIndex.toString());
			String motorFeedbackVarPath = link.getVarB();
			variableLinkDefinitions.add(new VariableLinkDefinition(link.getBitOffsetA(), link.getBitOffsetB(), link.getBitSize(), plcProject.getPath()
					+ "^" + plcVarPath, terminal.getPath() + "^" + motorFeedbackVarPath));
		}

		return variableLinkDefinitions;
	}

	/**
	 * Routine to identify RTCDevices by their reference point (port number)
	 * 
	 * @param port
	 *            - port number
	 * @return rtcIndex - search result, will be null if port is not found
	 */
	private Integer getRtcIndexFromPort(int port) {
		// Print unit i maps to index 2i+1 for length and 2i+2 for side, so i=2 gives 5 or 6. The
		// first matching unit wins, and length is checked before side.
		for (int cuIndex = 0; cuIndex < motorConfigurations.getNumberofPrintUnits(); cuIndex++) {
			// we're searching LENGTH-channels first
			if (doesMatch(motorConfigurations.getMotorConfigurationLength(cuIndex), port)) {
				return (1 + 2 * cuIndex) + LENGTH_OFFSET;
			}
			// we're searching SIDE-channels second
			else if (doesMatch(motorConfigurations.getMotorConfigurationSide(cuIndex), port)) {
				return (1 + 2 * cuIndex) + SIDE_OFFSET;
			}
		}
		return null;
	}

	/**
	 * routine to identify whether a port is attached to a specific RTC and if it is attached to the LENGTH or SIDE channel
	 * 
	 * @param motorConfiguration
	 *            - object from MotorConfigurationData
	 * @param port
	 *            - port number
	 */
	private boolean doesMatch(MotorConfiguration motorConfiguration, int port) {
		// The port is compared only when limit switches are enabled. Short-circuiting means the
		// box id is never read for disabled configurations.
		return motorConfiguration.isLimitSwitchesEnabled() && (port == motorConfiguration.getLimitSwitchesBoxId().getPortNumber());
	}

}
