/*
 * Builds variable links from a PLC project to the output channels of the EtherCAT box that drives
 * a traverse bar motor. The box address is looked up in the traverse bar configuration, and a
 * traverse bar counts as a match only if its motor terminal port equals that address and its motor
 * driver type is ELR. Odd matched indices go to channels 1 and 2, even ones to channels 3 and 4.
 * Each stored link's "#RTC_INDEX#" placeholder is filled with the index of its channel pair. A box
 * that matches nothing gets an empty list.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.configadmin.traversebar.TraversebarConfiguration;
import de.melvelor.register.configadmin.traversebar.TraversebarConfigurationAccess;
import de.melvelor.register.traversebar.parametrize.MotorType;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PlcTraversebarMotorLinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {
	private static final Logger log = Logger.getLogger(PlcTraversebarMotorLinkHandler.class);

	private static enum ChannelPair {
		FIRST, SECOND
	}

	/**
	 * The only motor type accepted here; traverse bars with any other driver type are never linked
	 * by this handler.
	 */
	private static final MotorType motorType = MotorType.ELR;
	/**
	 * Example: for print unit 4 the first traverse bar gets index 5 and the second gets 25.
	 */
	private static final int FIRST_OFFSET = 1;
	private static final int SECOND_OFFSET = 21;

	private final Listenable<TraversebarConfigurationAccess> traversebarConfigurationAccessListenable = (Listenable<TraversebarConfigurationAccess>) InterfaceManager
			.getInstance().queryInterface(TraversebarConfigurationAccess.class.getName());

	public PlcTraversebarMotorLinkHandler(VariableLink[] variableLink) {
		super(variableLink);
	}

	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, EtherCATBox terminal) {
		// The box's EtherCAT address is compared with each configured motor terminal port number.
		final int motorPort = terminal.getAddress();

		final List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<VariableLinkDefinition>();

		final Integer traversebarIndexForFirstChannelPair = getRtcIndexFromPort(motorPort, ChannelPair.FIRST);
		final Integer traversebarIndexForSecondChannelPair = getRtcIndexFromPort(motorPort, ChannelPair.SECOND);

		// No ELR motor is configured on this port for either pair, so the method returns before
		// logging.
		if (traversebarIndexForFirstChannelPair == null && traversebarIndexForSecondChannelPair == null) {
			return variableLinkDefinitions;
		}

		log.debug("motor configured with type " + motorType + " and port " + motorPort + ", link "
				+ plcProject.getPath() + "-" + terminal.getPath());

		for (VariableLink link : this.variableLink) {
			final String motorVarPath = link.getVarB();
			// Only these two output channels take the first pair's index; a link with an unknown
			// channel name adds nothing.
			if (motorVarPath.equals("Channel 1^Output") || motorVarPath.equals("Channel 2^Output")) {
				if (traversebarIndexForFirstChannelPair == null) {
					continue;
				}
				// The same index fills every "#RTC_INDEX#" in the PLC path, so two links on
				// channels 1 and 2 point at the same traverse bar.
				final String plcVarPath = link.getVarA().replaceAll("#RTC_INDEX#",
						traversebarIndexForFirstChannelPair.toString());
				// Paths are built as owner path, "^", then variable path on both the PLC side and
				// the box side.
				variableLinkDefinitions.add(new VariableLinkDefinition(link.getBitOffsetA(), link.getBitOffsetB(),
						link.getBitSize(), plcProject.getPath() + "^" + plcVarPath, terminal.getPath() + "^"
								+ motorVarPath));

			}

			// Channels 3 and 4 are linked only if some matching traverse bar produced an even
			// index.
			if (motorVarPath.equals("Channel 3^Output") || motorVarPath.equals("Channel 4^Output")) {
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
		// Read on each call, so the two calls in createLinkDefinitions each scan the configuration
		// again.
		TraversebarConfigurationAccess traversebarConfigurationAccess = traversebarConfigurationAccessListenable
				.readAdmitNullValue();
		int traversebarIndex = -1;
		for (int puIndex = 0; puIndex < traversebarConfigurationAccess.getNumberOfPrintUnits(); ++puIndex) {
			// A first-bar match at puIndex 0 sets 1, which is odd and returns immediately when the
			// first pair is requested.
			if (doesMatchDigital(traversebarConfigurationAccess.getFirstTraversebarConfiguration(puIndex), port)) {
				traversebarIndex = puIndex + FIRST_OFFSET;
			}
			// Checked second, so it overrides a first-bar match for the same print unit; puIndex 0
			// then gives 21, also odd.
			if (doesMatchDigital(traversebarConfigurationAccess.getSecondTraversebarConfiguration(puIndex), port)) {
				traversebarIndex = puIndex + SECOND_OFFSET;
			}
			if (traversebarIndex != -1) {
				// A match of the wrong parity does not end the search; later print units are still
				// checked.
				if (channelPair.equals(ChannelPair.FIRST) && traversebarIndex % 2 != 0) {
					return traversebarIndex;
				}
				if (channelPair.equals(ChannelPair.SECOND) && traversebarIndex % 2 == 0) {
					return traversebarIndex;
				}
			}
		}
		return null;
	}

	private boolean doesMatchDigital(TraversebarConfiguration traversebarConfiguration, int port) {

		// A different motor terminal port ends the check before the driver type is read.
		if (port != traversebarConfiguration.getMotorTerminalPortNumber()) {
			return false;
		}

		if (motorType == null) {
			return false;
		}

		// Requires a motor driver on any configuration whose port matches, since its type is read
		// without a prior check.
		if (!motorType.equals(traversebarConfiguration.getMotorDriver().getMotorType())) {
			return false;
		}

		return true;
	}
}
