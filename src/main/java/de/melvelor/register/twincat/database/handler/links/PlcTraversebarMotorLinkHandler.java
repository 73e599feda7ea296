/*
 * Builds PLC-to-terminal variable links for an ELR motor box that drives traversebars.
 * createLinkDefinitions takes the box address as the motor port and asks getRtcIndexFromPort for
 * one index per channel pair. That method scans the print units of the traversebar configuration,
 * read through a Listenable queried from the interface manager when the handler is built, and uses
 * doesMatchDigital to test port and motor type. Each stored link whose terminal variable is
 * channel 1 or 2, or channel 3 or 4, then gets the placeholder in its PLC path replaced by the
 * index of its pair.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.traversebar.admin.TraversebarConfiguration;
import de.melvelor.register.machine.component.traversebar.admin.TraversebarConfigurationAccess;
import de.melvelor.register.machine.component.traversebar.api.parametrizer.MotorType;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PlcTraversebarMotorLinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {

	private static final Logger log = Logger.getLogger(PlcTraversebarMotorLinkHandler.class);

	/**
	 * FIRST selects odd traversebar indexes (channels 1 and 2), SECOND selects even ones (channels
	 * 3 and 4).
	 */
	private enum ChannelPair {
		FIRST, SECOND
	}

	private static final MotorType motorType = MotorType.ELR;
	/**
	 * Offsets added to the print unit index: the first traversebar of unit 0 gets 1, the second
	 * traversebar of unit 0 gets 21.
	 */
	private static final int FIRST_OFFSET = 1;
	private static final int SECOND_OFFSET = 21;
	/**
	 * Raw cast; the value is read on every getRtcIndexFromPort call rather than cached.
	 */
	private final Listenable<TraversebarConfigurationAccess> traversebarConfigurationAccessListenable = 
			(Listenable) InterfaceManager.getInstance().queryInterface(TraversebarConfigurationAccess.class.getName());

	public PlcTraversebarMotorLinkHandler(VariableLink[] variableLink) {
		super(variableLink);
	}

	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, EtherCATBox terminal) {
		int motorPort = terminal.getAddress();
		
		List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<VariableLinkDefinition>();

		Integer traversebarIndexForFirstChannelPair = getRtcIndexFromPort(motorPort, ChannelPair.FIRST);
		Integer traversebarIndexForSecondChannelPair = getRtcIndexFromPort(motorPort, ChannelPair.SECOND);
		// A box that matches no traversebar in either pair yields an empty list and skips the
		// debug log.
		if ((traversebarIndexForFirstChannelPair == null) && (traversebarIndexForSecondChannelPair == null)) {
			return variableLinkDefinitions;
		}
		
		log.debug("motor configured with type " + motorType + " and port " + motorPort + ", link "
						+ plcProject.getPath() + "-" + terminal.getPath());

		for (VariableLink link : variableLink) {
			String motorVarPath = link.getVarB();

			// A link needs both the right channel and a found index; if only the first pair is
			// found, links for channels 3 and 4 are dropped.
			if ((motorVarPath.equals("Channel 1^Output") || motorVarPath.equals("Channel 2^Output"))
					&& traversebarIndexForFirstChannelPair != null) {
				// replaceAll treats the placeholder as a regex, but it has no special characters,
				// so every occurrence is swapped for the index, e.g. 21.
				String plcVarPath = link.getVarA()
						.replaceAll("#RTC_INDEX#", traversebarIndexForFirstChannelPair.toString());
				variableLinkDefinitions.add(new VariableLinkDefinition(link.getBitOffsetA(),
						link.getBitOffsetB(), link.getBitSize(), plcProject.getPath() + "^" + plcVarPath,
						terminal.getPath() + "^" + motorVarPath));
			}

			if ((motorVarPath.equals("Channel 3^Output") || motorVarPath.equals("Channel 4^Output"))
					&& traversebarIndexForSecondChannelPair != null) {
				String plcVarPath = link.getVarA()
						.replaceAll("#RTC_INDEX#", traversebarIndexForSecondChannelPair.toString());
				variableLinkDefinitions.add(new VariableLinkDefinition(link.getBitOffsetA(),
						link.getBitOffsetB(), link.getBitSize(), plcProject.getPath() + "^" + plcVarPath,
						terminal.getPath() + "^" + motorVarPath));
			}
		}

		return variableLinkDefinitions;
	}

	private Integer getRtcIndexFromPort(int port, ChannelPair channelPair) {
		TraversebarConfigurationAccess traversebarConfigurationAccess = traversebarConfigurationAccessListenable.readAdmitNullValue();
		// Not reset per print unit, so a match from an earlier unit keeps being tested at later
		// units until its parity fits.
		int traversebarIndex = -1;
		for(int puIndex = 0; puIndex < traversebarConfigurationAccess.getNumberOfPrintUnits(); puIndex++) {
			if(doesMatchDigital(traversebarConfigurationAccess.getFirstTraversebarConfiguration(puIndex), port)) {
				traversebarIndex = puIndex + FIRST_OFFSET;
			}
			if(doesMatchDigital(traversebarConfigurationAccess.getSecondTraversebarConfiguration(puIndex), port)) {
				// Checked after the first configuration, so when both traversebars of a unit
				// match, the second wins: unit 0 gives 21, not 1.
				traversebarIndex = puIndex + SECOND_OFFSET;
			}
			if(traversebarIndex != -1) {
				// Parity decides the pair: unit 0 gives 1 or 21, both odd, so it serves only
				// FIRST; unit 1 gives 2 or 22, both even, so it serves only SECOND.
				if(channelPair.equals(ChannelPair.FIRST) && traversebarIndex % 2 != 0) {
					return traversebarIndex;
				}
				if(channelPair.equals(ChannelPair.SECOND) && traversebarIndex % 2 == 0) {
					return traversebarIndex;
				}
			}
		}
		// Null when no print unit yields an index of the wanted parity, which includes a
		// configuration with zero print units.
		return null;
	}

	private boolean doesMatchDigital(TraversebarConfiguration traversebarConfiguration, int port) {
		if (port != traversebarConfiguration.getMotorTerminalPortNumber()) {
			return false;
		}

		if (motorType == null) {
			return false;
		}
		
		// Only an ELR driver counts; a traversebar on the same port with another motor type is not
		// a match.
		if (!motorType.equals(traversebarConfiguration.getMotorDriver().getMotorType())) {
			return false;
		}

		return true;
	}
}
