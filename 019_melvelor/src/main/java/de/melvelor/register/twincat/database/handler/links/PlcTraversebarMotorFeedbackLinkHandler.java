/*
 * Builds variable links from a PLC project to the input channels of the EtherCAT box that serves a
 * traverse bar's limit switches. createLinkDefinitions looks up the box address in the traverse
 * bar configuration to find up to two traverse bar indices, one for each channel pair. It then
 * fills each stored link's "#RTC_INDEX#" placeholder with the index of the pair that the link's
 * box channel belongs to. A box that matches no configuration gets an empty list.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.configadmin.traversebar.TraversebarConfiguration;
import de.melvelor.register.configadmin.traversebar.TraversebarConfigurationAccess;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PlcTraversebarMotorFeedbackLinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {
	private static final Logger log = Logger.getLogger(PlcTraversebarMotorFeedbackLinkHandler.class);

	/**
	 * Both offsets are added to the print unit index: for print unit 0 the first traverse bar gets
	 * index 1 and the second gets 21.
	 */
	private static final int FIRST_OFFSET = 1;
	private static final int SECOND_OFFSET = 21;

	/**
	 * Looked up once for each handler instance, while the configuration behind it is read again on
	 * every index lookup.
	 */
	private final Listenable<TraversebarConfigurationAccess> traversebarConfigurationAccessListenable = (Listenable<TraversebarConfigurationAccess>) InterfaceManager
			.getInstance().queryInterface(TraversebarConfigurationAccess.class.getName());

	private static enum ChannelPair {
		FIRST, SECOND
	}

	public PlcTraversebarMotorFeedbackLinkHandler(VariableLink[] variableLink) {
		super(variableLink);
	}

	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, EtherCATBox terminal) {
		final int limitSwitchesTerminalPort = terminal.getAddress();

		final List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<VariableLinkDefinition>();

		final Integer traversebarIndexForFirstChannelPair = getRtcIndexFromPort(limitSwitchesTerminalPort,
				ChannelPair.FIRST);
		final Integer traversebarIndexForSecondChannelPair = getRtcIndexFromPort(limitSwitchesTerminalPort,
				ChannelPair.SECOND);

		// Neither channel pair has a traverse bar on this port, so nothing is linked or logged.
		if (traversebarIndexForFirstChannelPair == null && traversebarIndexForSecondChannelPair == null) {
			return variableLinkDefinitions;
		}

		log.debug("limit switches configured at port " + limitSwitchesTerminalPort + ", link "
				+ plcProject.getPath() + "-" + terminal.getPath());

		for (VariableLink link : this.variableLink) {
			final String motorVarPath = link.getVarB();
			// The box-side variable name picks the channel pair; links that name any other
			// variable are dropped from the result.
			if (motorVarPath.equals("Channel 1^Input") || motorVarPath.equals("Channel 2^Input")) {
				if (traversebarIndexForFirstChannelPair == null) {
					continue;
				}
				// The placeholder has no regular expression metacharacters, so replaceAll swaps
				// each literal occurrence for the index, e.g. "#RTC_INDEX#" becomes "3".
				final String plcVarPath = link.getVarA().replaceAll("#RTC_INDEX#",
						traversebarIndexForFirstChannelPair.toString());
				// Bit offsets and size are copied unchanged, and each path is prefixed with its
				// owner's path, joined by "^".
				variableLinkDefinitions.add(new VariableLinkDefinition(link.getBitOffsetA(), link.getBitOffsetB(),
						link.getBitSize(), plcProject.getPath() + "^" + plcVarPath, terminal.getPath() + "^"
								+ motorVarPath));

			}

			if (motorVarPath.equals("Channel 3^Input") || motorVarPath.equals("Channel 4^Input")) {
				if (traversebarIndexForSecondChannelPair == null) {
					continue;
				}
				final String plcVarPath = link.getVarA().replaceAll("#RTC_INDEX#",
						traversebarIndexForSecondChannelPair.toString());
				variableLinkDefinitions.add(new VariableLinkDefinition(link.getBitOffsetA(), link.getBitOffsetB(),
						link.getBitSize(), plcProject.getPath() + "^" + plcVarPath, terminal.getPath() + "^"
								+ motorVarPath));
			}
		}
		return variableLinkDefinitions;
	}

	/**
	 * Returns the first matching index.
	 * 
	 * @param port
	 *            - the port.
	 * @param channelPair
	 *            - the channel pair.
	 * @return the index or <code>null</code> if none found.
	 */
	private Integer getRtcIndexFromPort(int port, ChannelPair channelPair) {
		TraversebarConfigurationAccess traversebarConfigurationAccess = traversebarConfigurationAccessListenable
				.readAdmitNullValue();
		// -1 marks that no traverse bar has matched yet.
		int traversebarIndex = -1;
		for (int puIndex = 0; puIndex < traversebarConfigurationAccess.getNumberOfPrintUnits(); ++puIndex) {
			if (isTraversebarExistsAtPort(
					traversebarConfigurationAccess.getFirstTraversebarConfiguration(puIndex), port)) {
				// Example: a match at puIndex 2 gives 3, an odd index, which only the first
				// channel pair accepts.
				traversebarIndex = puIndex + FIRST_OFFSET;
			}
			if (isTraversebarExistsAtPort(
					traversebarConfigurationAccess.getSecondTraversebarConfiguration(puIndex), port)) {
				// Checked after the first bar, so if both bars of one print unit use this port the
				// second bar's index wins; at puIndex 1 that is 22.
				traversebarIndex = puIndex + SECOND_OFFSET;
			}
			if (traversebarIndex != -1) {
				// Parity decides the pair: odd indices serve channels 1 and 2, even ones serve
				// channels 3 and 4. A match of the wrong parity lets the scan continue.
				if (channelPair.equals(ChannelPair.FIRST) && traversebarIndex % 2 != 0) {
					return traversebarIndex;
				}
				if (channelPair.equals(ChannelPair.SECOND) && traversebarIndex % 2 == 0) {
					return traversebarIndex;
				}
			}
		}
		// Reached when no print unit gives a match of the wanted parity, which includes a
		// configuration with no print units.
		return null;
	}

	private boolean isTraversebarExistsAtPort(TraversebarConfiguration traversebarConfiguration, int port) {

		// Only the limit switch terminal port is compared; the motor port and motor type play no
		// part here.
		if (port != traversebarConfiguration.getLimitSwitchesTerminalPortNumber()) {
			return false;
		}
		return true;
	}
}
