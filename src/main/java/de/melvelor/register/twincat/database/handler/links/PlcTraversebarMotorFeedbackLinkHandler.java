/*
 * Links PLC variables to the limit switch inputs of traversebar motor terminals. Each terminal has
 * two channel pairs: channels 1 and 2 form one pair and channels 3 and 4 the other. For each pair,
 * the terminal address is looked up in the traversebar configuration to find an index whose parity
 * matches that pair. Templates for that pair's channels are then expanded with the index, and
 * templates naming any other box variable are skipped.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.traversebar.admin.TraversebarConfiguration;
import de.melvelor.register.machine.component.traversebar.admin.TraversebarConfigurationAccess;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Registers links between plc variables and the limit switch inputs
 * of the traversebar motor terminals.
 */
public class PlcTraversebarMotorFeedbackLinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {

	private static final Logger log = Logger.getLogger(PlcTraversebarMotorFeedbackLinkHandler.class);

	/**
	 * Offsets added to the print unit index, so first traversebars are numbered from 1 and second
	 * traversebars from 21.
	 */
	private static final int FIRST_OFFSET = 1;
	private static final int SECOND_OFFSET = 21;

	/**
	 * Obtained through InterfaceManager when the handler is created; the current configuration is
	 * read from it on every lookup.
	 */
	@SuppressWarnings("unchecked")
	private final Listenable<TraversebarConfigurationAccess> traversebarConfigurationAccessListenable = (Listenable<TraversebarConfigurationAccess>) InterfaceManager
			.getInstance().queryInterface(TraversebarConfigurationAccess.class.getName());

	private enum ChannelPair {
		FIRST, SECOND;
	}

	public PlcTraversebarMotorFeedbackLinkHandler(VariableLink[] variableLink) {
		super(variableLink);
	}

	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, EtherCATBox terminal) {

		int limitSwitchesTerminalPort = terminal.getAddress();
		List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();

		Integer traversebarIndexForFirstChannelPair = this.getRtcIndexFromPort(limitSwitchesTerminalPort,
				ChannelPair.FIRST);
		Integer traversebarIndexForSecondChannelPair = this.getRtcIndexFromPort(limitSwitchesTerminalPort,
				ChannelPair.SECOND);

		// Neither pair is wired to a configured traversebar, so an empty list is returned without
		// logging.
		if (traversebarIndexForFirstChannelPair == null && traversebarIndexForSecondChannelPair == null) {
			return variableLinkDefinitions;
		}

		log.debug("limit switches configured at port " + limitSwitchesTerminalPort + ", link " + plcProject.getPath()
				+ "-" + terminal.getPath());

		for (VariableLink link : variableLink) {
			String motorVarPath = link.getVarB();
			// An exact string match on the box-side variable decides which pair a template belongs
			// to.
			if ((motorVarPath.equals("Channel 1^Input")
					|| motorVarPath.equals("Channel 2^Input"))
					&& traversebarIndexForFirstChannelPair != null) {
				String plcVarPath = link.getVarA().replaceAll("#RTC_INDEX#",
						traversebarIndexForFirstChannelPair.toString());

				variableLinkDefinitions
						.add(new VariableLinkDefinition(link.getBitOffsetA(), link.getBitOffsetB(),
								link.getBitSize(), plcProject.getPath() + "^" + plcVarPath,
								terminal.getPath() + "^" + motorVarPath));

			}

			// Checked independently of the first pair, so one terminal can yield links for both
			// pairs in a single pass.
			if ((motorVarPath.equals("Channel 3^Input")
					|| motorVarPath.equals("Channel 4^Input"))
					&& traversebarIndexForSecondChannelPair != null) {
				String plcVarPath = link.getVarA().replaceAll("#RTC_INDEX#",
						traversebarIndexForSecondChannelPair.toString());

				variableLinkDefinitions
						.add(new VariableLinkDefinition(link.getBitOffsetA(), link.getBitOffsetB(),
								link.getBitSize(), plcProject.getPath() + "^" + plcVarPath,
								terminal.getPath() + "^" + motorVarPath));

			}
		}

		return variableLinkDefinitions;
	}

	/**
	 * Walks print units in ascending order. A first traversebar at this port gives puIndex+1 and a
	 * second gives puIndex+21, with the second winning when both match. The found value is kept
	 * across iterations. FIRST accepts odd values and SECOND accepts even ones: unit 0's first
	 * traversebar gives 1 (FIRST), unit 1's gives 2 (SECOND), and unit 0's second gives 21
	 * (FIRST).
	 */
	private Integer getRtcIndexFromPort(int port, ChannelPair channelPair) {
		TraversebarConfigurationAccess traversebarConfigurationAccess = traversebarConfigurationAccessListenable
				.readAdmitNullValue();
		int traversebarIndex = -1;

		for (int puIndex = 0; puIndex < traversebarConfigurationAccess.getNumberOfPrintUnits(); puIndex++) {

			if (isTraversebarExistsAtPort(
					traversebarConfigurationAccess.getFirstTraversebarConfiguration(puIndex), port)) {
				traversebarIndex = puIndex + FIRST_OFFSET;
			}
			if (isTraversebarExistsAtPort(
					traversebarConfigurationAccess.getSecondTraversebarConfiguration(puIndex), port)) {
				traversebarIndex = puIndex + SECOND_OFFSET;
			}

			if (traversebarIndex != -1) {
				if (channelPair.equals(ChannelPair.FIRST) && traversebarIndex % 2 != 0) {
					return traversebarIndex;
				} else if (channelPair.equals(ChannelPair.SECOND) && (traversebarIndex % 2 == 0)) {
					return traversebarIndex;
				}
			}
		}
		// Null means no traversebar with matching parity uses this port.
		return null;
	}

	/**
	 * True only when the configured limit switches terminal port equals the given port.
	 */
	private boolean isTraversebarExistsAtPort(TraversebarConfiguration traversebarConfiguration, int port) {
		if (port != traversebarConfiguration.getLimitSwitchesTerminalPortNumber()) {
			return false;
		}
		return true;
	}

}
