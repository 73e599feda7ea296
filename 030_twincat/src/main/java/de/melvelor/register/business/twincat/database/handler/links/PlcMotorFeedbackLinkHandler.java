/*
 * Links a PLC project to an EtherCAT box that serves as a motor's limit-switch input. The box
 * address is searched among the length and side motor configurations of every print unit. The
 * first configuration with limit switches enabled and a matching limit-switch box port yields an
 * index. That index replaces "#RTC_INDEX#" in each link's PLC variable name. A box with no match
 * gets an empty list.
 */
package de.melvelor.register.business.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.twincat.database.VarLink;
import de.melvelor.register.domain.config.IMotorConfigurationFacade;
import de.melvelor.register.domain.config.MotorConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PlcMotorFeedbackLinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {

	private static final Logger log = Logger.getLogger(PlcMotorFeedbackLinkHandler.class);
	private final IMotorConfigurationFacade motorConfigurations;
	/**
	 * The length and side motors of one print unit share an index pair, and these offsets pick one
	 * of the two.
	 */
	private static final int LENGTH_OFFSET = 0;
	private static final int SIDE_OFFSET = 1;

	public PlcMotorFeedbackLinkHandler(VarLink[] variableLinks, IMotorConfigurationFacade motorConfigurations) {
		super(variableLinks);

		this.motorConfigurations = motorConfigurations;
	}

	public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, EtherCATBox terminal) {

		int motorPort = terminal.getAddress();
		List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<VariableLinkDefinition>();

		Integer rtcIndex = this.getRtcIndexFromPort(motorPort);

		if (rtcIndex == null) {
			// no motor feedback configured with this port
			log.debug("no motor feedback configured with port " + motorPort + ", skip linking "
					+ plcProject.getPath() + "-" + terminal.getPath());
			return variableLinkDefinitions;
		}

		for (VarLink link : this.variableLink) {
			// replaceAll treats the pattern as a regular expression; "#RTC_INDEX#" has no special
			// characters, so every literal occurrence is replaced.
			String plcVarPath = link.getVarA().replaceAll("#RTC_INDEX#", rtcIndex.toString());
			String motorFeedbackVarPath = link.getVarB();

			variableLinkDefinitions.add(new VariableLinkDefinition((int) link.getBitOffsetA(),
					(int) link.getBitOffsetB(), (int) link.getBitSize(), plcProject.getPath() + "^" + plcVarPath,
					terminal.getPath() + "^" + motorFeedbackVarPath));
		}

		return variableLinkDefinitions;
	}

	/**
	 * For print unit n, the length motor gets 1 + 2n and the side motor gets 2 + 2n, so unit 2
	 * gives 5 or 6. Units are scanned upward from 0 and length is checked before side, so the
	 * first hit wins; null means no configuration matched.
	 */
	private Integer getRtcIndexFromPort(int port) {

		for (int cuIndex = 0; cuIndex < this.motorConfigurations.getNumberofPrintUnits(); ++cuIndex) {
			if (doesMatch(this.motorConfigurations.getMotorConfigurationLength(cuIndex), port)) {
				return 1 + 2 * cuIndex + LENGTH_OFFSET;
			}

			if (doesMatch(this.motorConfigurations.getMotorConfigurationSide(cuIndex), port)) {
				return 1 + 2 * cuIndex + SIDE_OFFSET;
			}
		}

		return null;
	}

	private boolean doesMatch(MotorConfiguration motorConfiguration, int port) {
		// A configuration with limit switches disabled never matches. Because of the
		// short-circuit, its box port is read only when the switches are enabled.
		return (motorConfiguration.isLimitSwitchesEnabled()
				&& port == motorConfiguration.getLimitSwitchesBoxId().getPortNumber());
	}

}
